/*
 * Timer task that resends the client's backupBuffer on each run until retryCount passes
 * Constants.maxRetries or a send fails, and then cancels itself.
 */
package com.norbevik.l2tp_4xapi;

import java.util.TimerTask;

// resends the backup buffer until the retry limit is reached
class RetryTask extends TimerTask
{
		final L2tpClient client;
		RetryTask(L2tpClient c){
			this.client = c;
		}
		
	@Override
	public void run(){
		if(this.client.retryCount <= Constants.maxRetries)
		{
			// Position and limit are restored so the next run sends the same bytes.
			int saveLimit = this.client.backupBuffer.limit();
			int result = this.client.transport.send(this.client.backupBuffer);
			this.client.backupBuffer.position(0);
			this.client.backupBuffer.limit(saveLimit);
			if(result <= 0)
			{
				this.client.retryTask.cancel();
				L2tpLog.logDebug("L2tp--"+"retry TimerTask:backupbuff sent fail.");
			}
			else
				this.client.retryCount++;
			
		}
		else
		{		
			this.client.retryCount =0;
			this.client.retryTask.cancel();
		}
	}		
}
