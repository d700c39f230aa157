/*
 * Runs an L2TP VPN session as an Android VpnService. onStartCommand reads a request type from the
 * intent: a connect request starts a worker thread that executes run(), while password-change and
 * stop requests go to their own threads. run() opens a protected UDP channel and negotiates
 * through L2tpClient. It then builds the tunnel interface and loops on a selector, dispatching
 * each received packet by its PPP protocol value. All timer tasks share one Timer, and each is
 * cancelled before it is replaced. State is reported through "vpn.connectivity" broadcasts, and
 * the finally block of run() tears everything down and ends in IDLE.
 */
package com.norbevik.l2tp_4xapi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class L2tpVpnService extends VpnService implements Runnable 
{
	/**
	 * Tunnel descriptor returned by establish(). configureTunnel replaces it, and
	 * closeTunnelStreams closes and clears it under ioLock.
	 */
	private ParcelFileDescriptor vpnInterface;
	public Selector selector;
	L2tpClient protocol;
    DatagramTransport transport;
    PasswdModifier passwdModifier;
    private TimerTask connectTimeoutTask;
    private TimerTask retryTask;
    public DatagramChannel channel;
    /**
     * Shared by every scheduled task; onDestroy cancels it, after which it can no longer schedule
     * anything.
     */
    private Timer timer = new Timer(true);
    private StopBroadcastReceiver actionReceiver;   
    /**
     * Set together with running by setRunning; running is what keeps the select loop in run()
     * going.
     */
    static boolean active;
    private int serverPort;
    /**
     * Guards creation of the delayed task against cancelRetryAndReconnect, so that a task is not
     * created and cancelled at the same moment.
     */
    public static final Object timerLock = new Object();
    /**
     * Guards the tunnel streams so that the loop's write to tunOut and closeTunnelStreams never
     * overlap.
     */
    public static final Object ioLock =new Object();
    String serverAddress;
    private int requestType;
    String username;
    String password;
    private int timeout;
    String oldPassword;
    FileInputStream tunIn;
    Thread workerThread;
    private Thread disconnectThread;
    private Thread passwordThread;
    private TimerTask delayedTask;
    private PendingIntent configureIntent;
    private FileOutputStream tunOut;
    /**
     * When set, the final broadcast of run() reports error 0 instead of the exit status, and the
     * flag is cleared.
     */
    boolean disconnectRequested = false;
    private String logTag="L2tpVpnService--";
    private static boolean running;
    /**
     * If this or reconnectPending is set when run() ends, the broadcast carries -11 and both flags
     * are cleared.
     */
    boolean aborted = false;
    /**
     * Compared with lostCount in the finally block of run(); lostCount grows for each received
     * packet shorter than 12 bytes.
     */
    int pendingCount = 0;
    private int lostCount = 0;
    TimerTask keepAliveTask;
    ConnectionState state;
    TimerTask probeTask;
    boolean reconnectPending = false;

   private void configureTunnel(int mtu, int address, int prefixLength, int dns) {
       
       Builder builder = new Builder();
       builder.setMtu(mtu);
       builder.addAddress(L2tpLog.toInetAddress(address), prefixLength);
       builder.addRoute("0.0.0.0", 0);
       if (dns != 0) {
    	   builder.addDnsServer(L2tpLog.toInetAddress(dns));
       }
       if (vpnInterface != null) {
    	   try{
    		   vpnInterface.close();
    	   }catch(Exception e){}
       }
       vpnInterface = builder
               .setSession(serverAddress)
               .setConfigureIntent(configureIntent)
               .establish();
   }
   /**
    * Cancels any pending timeout and schedules a one-shot TimeoutTask after delay milliseconds.
    */
   private void scheduleConnectTimeout(long delay) {
		if (connectTimeoutTask != null) {
			connectTimeoutTask.cancel();
			connectTimeoutTask = null;
		}
		if (timer == null) {
			timer = new Timer();
		}
		connectTimeoutTask = new TimeoutTask(L2tpVpnService.this);
		if ((timer != null) && (connectTimeoutTask != null)) {
			timer.schedule(connectTimeoutTask, delay);
		}
	}
   
	/**
	 * KeepAliveTask first runs after delay milliseconds and then every period milliseconds; the
	 * previous task is cancelled first.
	 */
	private void schedulePeriodicProbe(long delay, long period) {
		if (probeTask != null) {
			probeTask.cancel();
			probeTask = null;
		}
		if (timer == null) {
			timer = new Timer();
		}
		probeTask = new KeepAliveTask(L2tpVpnService.this);
		if ((probeTask != null) && (timer != null))
			timer.schedule(probeTask, delay, period);
	}

	void setState(ConnectionState state) {

		this.state = state;
	}
	
	/**
	 * SendHelloTask runs at once and then every period milliseconds until it is cancelled, for
	 * example by cancelRetryAndReconnect.
	 */
	final void scheduleRetry(long period) {
		if (retryTask != null) {
			retryTask.cancel();
			retryTask = null;
		}
		if (timer == null) {
			timer = new Timer();
		}
		retryTask = new SendHelloTask(L2tpVpnService.this);
		if ((timer != null) && (retryTask != null))
			timer.schedule(retryTask, 0, period);
	}
	private void resumeProbe(long delay,long period)
	{
		schedulePeriodicProbe(delay,period);
	}
	/**
	 * The one-shot RestartTask is created and scheduled under timerLock, so
	 * cancelRetryAndReconnect sees either no task or a fully scheduled one.
	 */
	private void scheduleDelayed(long delay) {
		if (delayedTask != null) {
			delayedTask.cancel();
			delayedTask = null;
		}
		
		if (timer == null) {
			timer = new Timer();
		}
		synchronized(timerLock){
		delayedTask = new RestartTask(L2tpVpnService.this);
		if ((timer != null) && (delayedTask != null))
			timer.schedule(delayedTask, delay);
		}

	}
	/**
	 * HeartbeatTask starts immediately and repeats; resetCounters cancels it whenever a data
	 * packet or a 0x06 packet arrives.
	 */
	final void scheduleKeepAlive(long period) {
		if (keepAliveTask != null) {
			keepAliveTask.cancel();
			keepAliveTask = null;
		}
		
		if (timer == null) {
			timer = new Timer();
		}

		keepAliveTask = new HeartbeatTask(L2tpVpnService.this);
		if ((timer != null) && (keepAliveTask != null))
		timer.schedule(keepAliveTask, 0, period);
	}
	
	final void armConnectTimeout(long delay) {
		scheduleConnectTimeout(delay);
	}
	final void armDelayed(long delay)
	{
		 scheduleDelayed(delay);
	}
	/**
	 * Clears running first so the select loop stops, then closes the channel and selector, cancels
	 * timers and closes the tunnel. After a 500 ms pause it interrupts the worker; all exceptions
	 * are swallowed.
	 */
	final void shutdownTunnel() {
		try {
			setRunning(false);
			closeChannel();
			cancelTimers();
			closeTunnelStreams();
			Thread.sleep(500);
			if (workerThread != null){
			  workerThread.interrupt();
			}
		} catch (InterruptedException e) 
		{
		}catch(Exception e) {}
	}
	
    /**
     * The receiver listens for "android.intent.action.L2TP_CLIENT" and is unregistered in
     * onDestroy.
     */
    private void registerActionReceiver(){
                
        actionReceiver = new StopBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.L2TP_CLIENT");
        registerReceiver(actionReceiver, filter);
        
    }

	/**
	 * Called on incoming traffic: stops the heartbeat and zeroes both counters, so a later finally
	 * block reports no loss.
	 */
	private void resetCounters() {
		if (keepAliveTask != null) {
			keepAliveTask.cancel();
			keepAliveTask = null;
		}
		lostCount = 0;
		pendingCount = 0;
	}

/**
 * Arms the connect timeout with Constants.tunnelTimeout before protocol.connect(), so that a
 * stalled negotiation fires TimeoutTask.
 */
private void reportInitialState(){
		scheduleConnectTimeout(Constants.tunnelTimeout);
}
    
    private void cancelConnectTimeout() {
		if (connectTimeoutTask != null) {
			connectTimeoutTask.cancel();
			connectTimeoutTask = null;
		}
	}
    
    /**
     * Under timerLock, stops hello retries and any delayed restart. If a reconnect was pending, it
     * clears that flag, drops the connect timeout and restarts probing with timeout as both delay
     * and period.
     */
    private void cancelRetryAndReconnect() {
		synchronized(timerLock){
		if (retryTask != null) {
			retryTask.cancel();
			retryTask = null;
		}
	
		if (delayedTask != null) {
			delayedTask.cancel();
			delayedTask = null;
		}
		
		if (reconnectPending) {
			reconnectPending = false;
			cancelConnectTimeout();
			resumeProbe(timeout,timeout);
		}

		}
	}
    
    /**
     * protect() is called before connect so the socket's traffic bypasses this VPN instead of
     * looping into the tunnel. The channel stays blocking for negotiation. Returns 0 once
     * connect() returns (only logging if the channel reports not connected) and -1 on IOException.
     */
    public int openChannel(){

		try {
			channel = DatagramChannel.open();
			protect(channel.socket());
			channel.connect(new InetSocketAddress(serverAddress, serverPort));
			channel.configureBlocking(true);
			if(!channel.isConnected()){
				L2tpLog.logDebug(logTag+"datagram channel connecting error");
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
    }
    
    /**
     * The "err" extra is added only for nonzero codes, so a receiver finds it absent on success.
     */
    public void broadcastState(ConnectionState state, int err) {
    	try{
		Intent intent = new Intent("vpn.connectivity");
		intent.putExtra("connection_state", state);
		if(err != 0){
			intent.putExtra("err", err);
		}
		sendBroadcast(intent);
    	}catch(Exception e){}
	}
    
    public void setRunning(boolean connected)
    {
    	running=connected;
    	active=connected;
    }
    
    /**
     * Disconnects and closes the channel, then closes the selector, nulling each so that repeated
     * calls do nothing. Closing the selector also wakes a select() blocked in run().
     */
    public void closeChannel()
    {
    try{
		if(channel != null){
			if(channel.isConnected()){
				channel.disconnect();
			}
			if (channel.isOpen())
				channel.close();
			channel = null;
		}
		if(selector != null){
			selector.close();
			selector = null;
		}
    	
    }catch(IOException e){}
    catch(Exception e){}
    }
 /**
  * Same tunnel setup as in run(): MTU 1400 and a /32 address, with the address and primary DNS
  * taken from the negotiated PPP options.
  */
 public void openTunnelInterface(){
	 try{
	 configureTunnel(1400,protocol.pppCodec.options.ipAddress, 32, protocol.pppCodec.options.primaryDns);
     tunIn = new FileInputStream(vpnInterface.getFileDescriptor());
     tunOut  = new FileOutputStream(vpnInterface.getFileDescriptor());
	 }catch(Exception e){}
 }
	
	/**
	 * The null check on tunOut inside the loop, made under the same ioLock, stops a write after
	 * these streams are closed.
	 */
	public void closeTunnelStreams() {
		try {
			synchronized (ioLock) {
				if (vpnInterface != null) {
					vpnInterface.close();
					vpnInterface = null;
				}
				if (tunIn != null) {
					tunIn.close();
					tunIn = null;
				}
				if (tunOut != null) {
					tunOut.close();
					tunOut = null;
				}
			}
		} catch (Exception e) {
		}

	}
	/**
	 * Cancels tasks without nulling the fields; the schedule methods cancel them again before
	 * replacing them, which has no further effect.
	 */
	public void cancelTimers() {
		try {
			if (connectTimeoutTask != null) {
				connectTimeoutTask.cancel();
			}
			if (delayedTask != null) {
				delayedTask.cancel();
			}
			if (probeTask != null) {
				probeTask.cancel();
			}
			if (retryTask != null) {
				retryTask.cancel();
			}
			if (keepAliveTask != null) {
				keepAliveTask.cancel();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		registerActionReceiver();
		passwdModifier = new PasswdModifier();
		
	}

    /**
     * The cleanup thread is started before the timer is cancelled; the CANCELLED state is then
     * broadcast.
     */
    @Override
    public void onDestroy() {

    	unregisterReceiver(actionReceiver);
    	new CleanupThread(L2tpVpnService.this).start();
    	timer.cancel();
		setState(ConnectionState.CANCELLED);
		broadcastState(state, 0);
        super.onDestroy();
    }
    
	/**
	 * TYPE extra selects the action: 1 (also the default) connects, 0 changes the password and -1
	 * stops. A null intent, as after a sticky restart, does nothing. Every path returns
	 * START_STICKY.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		   
    	String prefix;
    	try {
			
			int result = START_STICKY;		
			 prefix = getPackageName();
			if (intent == null){
				L2tpLog.logError(logTag + "onStartConmand:" + "intent is null");
				return result;
			}
			requestType = intent.getIntExtra(prefix+".TYPE", 1);
			
			if(requestType == 1){
				
				// An existing worker is shut down first; forceDisconnect is sent only while the
				// channel is still open.
				if (workerThread != null) {
					setRunning(false);
					if (channel != null && channel.isOpen()) {
						protocol.forceDisconnect();
					}
					shutdownTunnel();
				}
		         serverAddress = intent.getStringExtra(prefix+".ADDRESS");
		         // Port defaults to 1701, and the idle timeout to Constants.idleTimeout.
		         serverPort = intent.getIntExtra(prefix+".PORT",1701);
		         username=intent.getStringExtra(prefix+".NAME");
		         password=intent.getStringExtra(prefix+".PASSWD");
		         timeout=intent.getIntExtra(prefix+".TIMEOUT",Constants.idleTimeout);
		         
		         ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo nwInfo = cm.getActiveNetworkInfo(); 
				// With no active network no worker starts; UNKNOWN is broadcast with error -11.
				if(nwInfo != null){
					workerThread = new Thread(this, "L2tpVpnThread");
					workerThread.start();	
				}else{
					L2tpLog.logError(logTag+"Network is not available");
					setState(ConnectionState.UNKNOWN);
					broadcastState(state, -11);
				}
			}else if(requestType == 0){
				serverAddress = intent.getStringExtra(prefix+".ADDRESS");
				username=intent.getStringExtra(prefix+".NAME");
		        oldPassword=intent.getStringExtra(prefix+".OLDPASSWD");
		        password=intent.getStringExtra(prefix+".NEWPASSWD");
		        // Any earlier password thread is interrupted before a new one replaces it.
		        if(passwordThread!=null)
					 passwordThread.interrupt();
				passwordThread =new ConnectThread(L2tpVpnService.this);
				passwordThread.start();
			}else if(requestType == -1){
				if(disconnectThread!=null)
					disconnectThread.interrupt();
				disconnectThread =new StopThread(L2tpVpnService.this);
				disconnectThread.start();
			}
    	}catch(Exception e) {}
		return START_STICKY;
    }
        
	/**
	 * Synchronized on the service, so a new worker's run() waits until a previous run() has
	 * returned.
	 */
	@Override
	public synchronized void run(){
		int exitStatus = 0;
		Thread readThread = new ReceiveThread(L2tpVpnService.this);
		try {
			L2tpLog.logInfo(logTag+"L2tp Thread Starting");
			setState(ConnectionState.CONNECTING);
			broadcastState(state, 0);
			// On failure, exitStatus -11 is set and the finally block still broadcasts and cleans
			// up.
			if (openChannel() != 0) {
				exitStatus = -11;
				return;
			}
			transport = new DatagramTransport(channel);
			protocol = new L2tpClient(transport);
			protocol.pppCodec.options.setUserName(username);
			protocol.pppCodec.options.setPassword(password);
			
			reportInitialState();
			exitStatus = protocol.connect();
			if(exitStatus == 0){
				cancelConnectTimeout();
				selector = Selector.open();
				// The channel must be non-blocking before it is registered with a selector;
				// register would throw otherwise.
				channel.configureBlocking(false);
				configureTunnel(1400,protocol.pppCodec.options.ipAddress,32,protocol.pppCodec.options.primaryDns);
				tunIn = new FileInputStream(vpnInterface.getFileDescriptor());
			    tunOut  = new FileOutputStream(vpnInterface.getFileDescriptor());
			    channel.register(selector, SelectionKey.OP_READ);
			    // running is set before the reader thread starts and before the loop tests it.
			    setRunning(true);
			    readThread.start();		    	
			    setState(ConnectionState.CONNECTED);
			    broadcastState(state, 0);
			    resumeProbe(timeout,timeout);
			    while (running) {
			    	selector.select();
			        Iterator<SelectionKey> it = selector.selectedKeys().iterator();
		            while(it.hasNext())
		            {
		              SelectionKey selKey = it.next();
		              // The key is removed from the selected set, or the next select would report
		              // it again.
		              it.remove();
		               if(selKey.isReadable())
		              		{
				                  if (transport.receive() == null) {
						continue;
					          }else if((transport.buffer.limit()-transport.buffer.position())<12){
						lostCount++;
					   		  continue;
					         }
							// Dispatches by PPP protocol value: 0x21 is IPv4 data, 0x06 only
							// resets counters and retries, and 0x09 ends the session with -12. Any
							// other value is passed to processPacket and answered.
							switch (protocol.pppCodec.getPppProtocolType(transport.buffer)) {
						case 0x21:
							// decoded payload is written to the tunnel interface
							exitStatus = protocol.processPacket(transport.buffer, true);
							if (exitStatus == 0) {
								cancelRetryAndReconnect();
								resetCounters();
								((Buffer) protocol.sendBuffer).flip();
								synchronized (ioLock) {
									if (tunOut != null) {
										tunOut.write(protocol.sendBuffer.array(),0,protocol.sendBuffer.limit());
									}
								}
							}
							break;
						case 0x06:

							cancelRetryAndReconnect();
							resetCounters();
							break;
						case 0x09:
							exitStatus = -12;
							setRunning(false);
							break;
						default:
							exitStatus = protocol.processPacket(transport.buffer,false);
							// The header length is set in sendBuffer before any reply is sent.
							protocol.setHeadLength(protocol.sendBuffer);
							if (exitStatus == 0) {
								transport.send(protocol.sendBuffer);
							} 
							// these results send the reply and then end the session
			    			else if (exitStatus == 0x10000000) {
			    				transport.send(protocol.sendBuffer);
			    				exitStatus = -9;
			    				setRunning(false);
		    				} 
							else if (exitStatus == 0x08000000) {
			    				transport.send(protocol.sendBuffer);
			    				exitStatus = -9;
			    				setRunning(false);
		    				}
		    		  }
		    		}
			       }
		        }
		     } else {
				L2tpLog.logError(logTag + "Thread run:" + "l2tp negotiation failure, result = " + exitStatus);
				if (connectTimeoutTask != null) {
					cancelConnectTimeout();
				}
				closeChannel();
				stopSelf();
			 }
		  }
			catch (Exception e) {
				L2tpLog.logError(logTag + "Got " + e.toString());

			} finally {
				// Reports unanswered traffic; for example, 5 pending and 2 lost broadcasts UNKNOWN
				// with error 30.
				if (pendingCount > lostCount) {
					broadcastState(ConnectionState.UNKNOWN, (pendingCount - lostCount) * 10);
					resetCounters();
				}
				setState(ConnectionState.DISCONNECTING);
			// Chooses the DISCONNECTING error: -11 after an abort or pending reconnect, 0 for a
			// requested disconnect, otherwise the exit status.
			if (!aborted && !reconnectPending) {
			if (disconnectRequested) {
				disconnectRequested = false;
				broadcastState(state, 0);
			} else {
				broadcastState(state, exitStatus);
			}
		  } else {
				aborted = false;
				reconnectPending = false;
				broadcastState(state, -11);
			}

			// Teardown runs on every exit path, so receivers always see DISCONNECTING followed by
			// IDLE.
			closeTunnelStreams();
			cancelTimers();
			setRunning(false);
			closeChannel();
			setState(ConnectionState.IDLE);
			broadcastState(state, 0);
			L2tpLog.logInfo(logTag +"L2tp Thread Exiting");
		}
		    
}
}
