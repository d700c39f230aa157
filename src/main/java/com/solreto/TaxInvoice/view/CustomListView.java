/*
 * A ListView with a pull-down-to-refresh header. The header is measured once, hidden above the
 * list by a negative top padding equal to its height, and added as a header view. onTouchEvent
 * moves headerState between 3 (idle), 1 (pulling), 0 (release to refresh) and 2 (refreshing) as
 * the finger moves. updateHeader redraws the arrow, progress bar, text and padding for the current
 * state. Pulling works only after setonRefreshListener, and only while the owner keeps
 * firstItemIndex at 0 through setFirstItemIndex. Once a release starts a refresh, the state stays
 * 2 until the caller invokes onRefreshComplete.
 */
package com.solreto.TaxInvoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomListView extends ListView
{
	/**
	 * 视图布局加载器
	 */
	private LayoutInflater inflater;
	/**
	 * 头布局
	 */
	private LinearLayout headerLayout;
	/**
	 * 头布局箭头
	 */
	private ImageView arrowImageView;
	/**
	 * 头布局进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 头布局文字信息
	 */
	private TextView tipsTextView;
	/**
	 * 头布局最近更新日期
	 */
	private TextView lastUpdatedTextView;
	/**
	 * 箭头指向上动画效果
	 */
	private RotateAnimation rotateUpAnimation;
	/**
	 * 箭头指向下动画效果
	 */
	private RotateAnimation rotateDownAnimation;
	/**
	 * 是否已记录起始位置
	 */
	private boolean tracking;
	/**
	 * 头布局宽度
	 */
	private int headerWidth;
	/**
	 * 头布局高度
	 */
	private int headerHeight;
	/**
	 * 开始位置
	 */
	private int startY;
	/**
	 * 第一个条目索引
	 */
	private int firstItemIndex;
	/**
	 * 头布局状态 0：松开刷新，1：下拉刷新，2：正在刷新，3：刷新完毕
	 */
	public int headerState;
	/**
	 * 是否从松开刷新状态返回（箭头需转回）
	 */
	private boolean flipped;
	/**
	 * 下拉刷新接口对象
	 */
	private RefreshListener refreshListener;
	/**
	 * 是否已定义下拉刷新
	 */
	private boolean refreshEnabled;
	
	/**
	 * CustomListView构造函数
	 * @param context
	 */
	public CustomListView(Context context)
	{
		super(context);
		initView(context);
	}
	
	/**
	 * CustomListView构造函数
	 * @param context
	 * @param attrs
	 */
	public CustomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 数据初始化
	 * @param context
	 */
	private void initView(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		this.headerLayout = (LinearLayout) this.inflater.inflate(R.layout.custom_listview_layout, null);
		this.arrowImageView = (ImageView) this.headerLayout.findViewById(R.id.head_arrowImageView);
		this.arrowImageView.setMinimumWidth(70);
		this.arrowImageView.setMinimumHeight(50);
		this.progressBar = (ProgressBar) this.headerLayout.findViewById(R.id.head_progressBar);
		this.tipsTextView = (TextView) this.headerLayout.findViewById(R.id.head_tipsTextView);
		this.lastUpdatedTextView = (TextView) this.headerLayout.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not laid out yet, so it must be measured by hand to learn its height
		// before it can be hidden.
		measureView(this.headerLayout);
		this.headerHeight = this.headerLayout.getMeasuredHeight();
		this.headerWidth = this.headerLayout.getMeasuredWidth();
		// A top padding of minus the header height pushes the whole header above the list's top
		// edge. For example, a 60 px header gets padding -60 and stays unseen until a pull raises
		// that value.
		this.headerLayout.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.headerLayout.invalidate();
		addHeaderView(this.headerLayout);
		// Turns the arrow from 0 to -180 degrees about its center. fillAfter keeps it flipped once
		// the 250 ms animation ends, and rotateDownAnimation turns it back.
		this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateUpAnimation.setInterpolator(new LinearInterpolator());
		this.rotateUpAnimation.setDuration(250L);
		this.rotateUpAnimation.setFillAfter(true);

		this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDownAnimation.setInterpolator(new LinearInterpolator());
		this.rotateDownAnimation.setDuration(200L);
		this.rotateDownAnimation.setFillAfter(true);

		// The header starts idle, and pull handling stays off until a listener is registered.
		this.headerState = 3;
		this.refreshEnabled = false;
	}
	
	/**
	 * 测量状态
	 * @param measureView
	 */
	private void measureView(View measureView)
	{
		try
		{
			ViewGroup.LayoutParams params = measureView.getLayoutParams();
			if(params == null)
			{
				// With no layout params yet, this assumes match_parent width (-1) and wrap_content
				// height (-2).
				params = new ViewGroup.LayoutParams(-1, -2);
			}
			// A zero parent spec is UNSPECIFIED, so the width is measured freely rather than
			// against the list's real width.
			int w_spec = ViewGroup.getChildMeasureSpec(0, 0, 
					params.width);
			int h_spec;
			int height = params.height;
			// Only a positive fixed height is measured exactly; match_parent or wrap_content let
			// the header report its natural height.
			if (height > 0)
			{
				h_spec = MeasureSpec.makeMeasureSpec(height,
						MeasureSpec.EXACTLY);
			} else
			{
				h_spec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			measureView.measure(w_spec, h_spec);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 更新头布局的状态显示,根据当前状态设置对应的显示
	 */
	private void updateHeader()
	{
		try
		{
			switch(this.headerState)
			{
			case 0:
				// 松开刷新
				this.arrowImageView.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.GONE);
				this.tipsTextView.setVisibility(View.VISIBLE);
				this.lastUpdatedTextView.setVisibility(View.VISIBLE);
				this.arrowImageView.clearAnimation();
				this.arrowImageView.startAnimation(this.rotateUpAnimation);
				this.tipsTextView.setText("松开刷新");
				break;
			case 1:
				// 下拉刷新
				this.progressBar.setVisibility(View.GONE);
				this.tipsTextView.setVisibility(View.VISIBLE);
				this.lastUpdatedTextView.setVisibility(View.VISIBLE);
				this.arrowImageView.clearAnimation();
				this.arrowImageView.setVisibility(View.VISIBLE);
				// flipped is set when the pull crossed into state 0. Coming back to 1 turns the
				// arrow down once, and clearing the flag stops later moves in state 1 from
				// replaying the animation.
				if (this.flipped)
				{
					this.flipped = false;
					this.arrowImageView.clearAnimation();
					this.arrowImageView.startAnimation(this.rotateDownAnimation);
					this.tipsTextView.setText("下拉刷新");
				} else
				{
					this.tipsTextView.setText("下拉刷新");
				}
				break;
			case 2:
				// 正在刷新
				this.headerLayout.setPadding(0, 0, 0, 0);
				this.progressBar.setVisibility(View.VISIBLE);
				this.arrowImageView.clearAnimation();
				this.arrowImageView.setVisibility(View.GONE);
				this.tipsTextView.setText("正在刷新...");
				this.lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Restoring the negative padding hides the header again.
				this.headerLayout.setPadding(0, -1 * this.headerHeight, 0, 0);
				this.progressBar.setVisibility(View.GONE);
				this.arrowImageView.clearAnimation();
				this.arrowImageView
						.setImageResource(R.drawable.icon_custom_listview_header_arrow_);
				this.tipsTextView.setText("下拉刷新");
				this.lastUpdatedTextView.setVisibility(View.VISIBLE);
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知刷新接口执行刷新
	 */
	private void notifyRefresh()
	{
		if (this.refreshListener != null)
		{
			this.refreshListener.onRefresh();
		}
	}
	
	/**
	 * 刷新结束后，状态修改为3，并更新最近更新时间
	 */
	public void onRefreshComplete()
	{
		// The owner must call this after its refresh work ends. Until then headerState stays 2,
		// and every move is passed straight to the list.
		this.headerState = 3;
		SimpleDateFormat sdfr = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String str = sdfr.format(new Date());
		this.lastUpdatedTextView.setText("上次更新:"+str);
		updateHeader();
	}
	
	/**
	 * 触发事件监听
	 * 1.松手时如果是下拉状态,就去调用下拉刷新的代码和接口
	 * 2.由于在onTouch中无法直接判断当前的滑动方向,利用y的坐标大小进行比较
	 * 3.现在是已经到了listview的最上方,再不是向上滑,就是向下滑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.refreshEnabled)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only at the top of the list, and startY is recorded once per
				// gesture.
				if ((this.firstItemIndex == 0) && (!this.tracking))
				{
					this.tracking = true;
					this.startY = ((int) event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				if ((this.headerState != 2) && (this.headerState != 4)) 
				{
					// Releasing before the threshold (state 1) snaps the header back, and
					// releasing past it (state 0) starts the refresh. The first branch sets the
					// state to 3, so at most one of the two fires.
					if (this.headerState == 1)
					{
						this.headerState = 3;
						updateHeader();
					}
					if (this.headerState == 0)
					{
						this.headerState = 2;
						updateHeader();
						notifyRefresh();
					}
				}
				// Resetting here makes the next gesture record a fresh startY.
				this.tracking = false;
				this.flipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A move can also start tracking when the list reaches its top partway through a
				// gesture whose down event was not at index 0.
				if ((!this.tracking) && (this.firstItemIndex == 0))
				{
					this.tracking = true;
					this.startY = tempY;
				}
				if ((this.headerState == 2) || (!this.tracking)
						|| (this.headerState == 4))
				{
					return super.onTouchEvent(event);
				}
				if (this.headerState == 0)
				{
					// setSelection(0) keeps the list pinned at its top while the header is being
					// pulled.
					setSelection(0);
					// The pull distance is divided by 3 to damp it. With headerHeight 60 and
					// startY 100, tempY 250 gives 150/3 = 50 < 60, so state 0 falls back to 1. A
					// tempY at or above 100 hides the header (state 3).
					if (((tempY - this.startY) / 3 < this.headerHeight) && (tempY - this.startY > 0))
					{
						this.headerState = 1;
						updateHeader();
					}
					else if (tempY - this.startY <= 0)
					{
						this.headerState = 3;
						updateHeader();
					}
				}
				if (this.headerState == 1)
				{
					setSelection(0);
					// This is where the pull crosses the threshold. For example, tempY 280 gives
					// 180/3 = 60 >= 60, which switches to release-to-refresh and marks the arrow
					// as flipped.
					if ((tempY - this.startY) / 3 >= this.headerHeight)
					{
						this.headerState = 0;
						this.flipped = true;
						updateHeader();
					}
					else if (tempY - this.startY <= 0)
					{
						this.headerState = 3;
						updateHeader();
					}
				}
				// An idle header becomes pulling as soon as the finger is below startY.
				if ((this.headerState == 3) && (tempY - this.startY > 0))
				{
					this.headerState = 1;
					updateHeader();
				}
				if (this.headerState == 1) 
				{
					// The top padding follows the damped pull. For example, tempY 250 gives -60 +
					// 50 = -10, which shows all but 10 px of the header.
					this.headerLayout.setPadding(0, -1 * this.headerHeight
							+ (tempY - this.startY) / 3, 0, 0);
				}
				if (this.headerState == 0)
				{
					// Past the threshold the padding turns positive and leaves a gap above the
					// header. For example, tempY 310 gives 70 - 60 = 10.
					this.headerLayout.setPadding(0,
							(tempY - this.startY) / 3 - this.headerHeight, 0, 0);
				}
				break;
			}
		}
		// Every path ends in the ListView's own touch handling, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 给ListView设置adapter
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		try
		{
			SimpleDateFormat sdfr = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
			String str = sdfr.format(new Date());
			// The label is stamped when the adapter is set, before any refresh has happened.
			this.lastUpdatedTextView.setText("最近更新:"+str);
			super.setAdapter(adapter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置第一个可见条目的索引
	 * @param firstItemIndex
	 */
	public void setFirstItemIndex(int firstItemIndex)
	{
		// The owner must keep this current, because a pull starts tracking only when it is 0.
		this.firstItemIndex = firstItemIndex;
	}
	
	/**
	 * 为这个对象注册Listener
	 * @param refreshListener
	 */
	public void setonRefreshListener(RefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
		// Registering any listener, even null, turns pull handling on; notifyRefresh then skips a
		// null listener.
		this.refreshEnabled = true;
	}

}
