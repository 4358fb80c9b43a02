/*
 * Base LinearLayout for a page shown inside an outer frame, with subclasses supplying the view,
 * the widget setup and the data loading through the abstract hooks. createView builds the view
 * tree once and optionally wraps it in a ScrollView. refreshContent forces the first data load,
 * applies the panel helper and reports visibility to the frame listener. It also keeps a list of
 * callback listeners tagged with int ids, and each listener is destroyed when it is removed,
 * replaced or cleared.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.incentive.NdCallbackListener;
import com.nd.commplatform.internal.request.ListenerEntry;

import java.util.Vector;

/**
 * 内容抽象
 */
public abstract class NdFrameInnerContent extends LinearLayout {

	/** 内容隐藏监听 */
	public interface OnInvisibleListener {
		/**
		 * 监听内容显示隐藏状态
		 * 
		 * @param reason
		 */
		void onInvisible(int reason);
	}

	/** 内容外布局框架事件监听 */
	public static interface OnUpdateContentOuterFrameListener {
		/** 刷目录的通知 */
		public void onContentUpdate();

		/** 刷外框 */
		public void onFrameUpdate();

		/** 可见性变化，在内容刷新和每次显示时、隐藏时分别被通知。 */
		public void onVisibilityChanged(boolean visible);
	}

	/** 加载状态 */
	public final static int TYPE_LOADING = 1;
	public final static int TYPE_SUCCESS = 2;
	public final static int TYPE_FAILURE = 3;
	public final static int TYPE_EMPTY = 4;
	public final static int TYPE_ERROR = 5;

	/** 热键提交动作 */
	public final static int ACTION_NONE = 0;
	public final static int ACTION_REFRESH = 1;

	/** 对话框执行结果 */
	public final static int RESULT_OK = 0;
	public final static int RESULT_CANCEL = 1;

	// 注册的监听器列表
	private Vector<ListenerEntry> callbackListeners;

	// 界面是否被显示
	//
	// 注：此界面处于可见状态的时候不代表界面是可见的
	private boolean visible;
	// 可见状态计数
	protected int visibleCount = 0;
	
	protected boolean flagP = false;
	protected boolean flagQ = false;
	protected boolean flagS = false;

	// 手机面板引用
	protected NdPlatformPanelHelper panelHelper;

	// 是否显示顶部标题
	protected boolean showTitleBar = true;
	// 是否需要滚动条
	protected boolean useScroll = true;

	// 内容标题
	protected String title;

	// 标签
	protected String tag;

	private OnInvisibleListener invisibleListener;

	// 通用点击事件处理
	protected OnClickListener clickListener;

	public NdFrameInnerContent(Context context) {
		super(context);
	}

	public NdFrameInnerContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing when no outer frame listener has been set.
	 */
	private final void notifyVisibility(boolean show) {
		if (outerFrameListener != null) {
			outerFrameListener.onVisibilityChanged(show);
		}
	}
	
	/**
	 * 设置位置，默认返回当前内容本身
	 */
	public NdFrameInnerContent setPosition(final int gameid) {
		// Ignores its argument and returns this unless a subclass overrides it.
		return this;
	}

	protected abstract View createContentView(LayoutInflater in);

	/**
	 * 对View里面的组件进行初始化
	 */
	protected abstract void initViews();

	/**
	 * Activity返回结果，默认不处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 添加回调侦听器
	 * 
	 * @param callbackId
	 *            回调Id
	 * @param listener
	 *            回调监听器
	 */
	public final NdCallbackListener<?> addCallbackListener(int callbackId,
			NdCallbackListener<?> listener) {

		// A null listener is not stored, and the null return lets callers detect this.
		if (listener == null)
			return null;
		if (callbackListeners == null)
			callbackListeners = new Vector<ListenerEntry>();
		// Entries are appended without a duplicate check, so one id can hold several listeners.
		callbackListeners.add(new ListenerEntry(callbackId, listener));
		return listener;
	}

	/**
	 * 移除回调侦听器
	 * 
	 * @param callbackId
	 */
	public final NdCallbackListener<?> removeCallbackListener(int callbackId) {
		NdCallbackListener<?> rval = null;
		if (callbackListeners != null) {
			// Scans backward so removing index i does not shift entries not yet visited, and every
			// entry with the id is destroyed and dropped. The first match from the end is
			// returned: for [A(5), B(7), C(5)], id 5 removes C and A and returns C.
			for (int i = callbackListeners.size() - 1; i >= 0; --i) {
				if (callbackListeners.elementAt(i).id == callbackId) {
					if (rval == null)
						rval = callbackListeners.get(i).listener;
					callbackListeners.get(i).listener.destroy();
					callbackListeners.remove(i);
				}
			}
		}
		return rval;
	}

	/**
	 * 获取回调侦听器
	 */
	public final NdCallbackListener<?> getCallbackListener(int callbackId) {
		if (callbackListeners != null) {
			// The backward scan returns the most recently added listener for the id.
			for (int i = callbackListeners.size() - 1; i >= 0; --i) {
				if (callbackListeners.elementAt(i).id == callbackId) {
					return this.callbackListeners.get(i).listener;
				}
			}
		}

		return null;
	}

	/**
	 * 删除回调侦听器并设置新的回调监听器
	 * 
	 * @param callbackId
	 *            回调Id
	 * @param listener
	 *            回调监听器
	 * @param remove
	 *            移除开关
	 */
	public final NdCallbackListener<?> setCallbackListener(int callbackId,
			NdCallbackListener<?> listener, boolean remove) {
		// With remove false, existing listeners for the id are kept and the new one is added
		// beside them.
		if (!remove) {
			return this.addCallbackListener(callbackId, listener);
		} else if (listener != null) {
			if (callbackListeners == null)
				callbackListeners = new Vector<ListenerEntry>();
			int count = callbackListeners.size();
			// Only the oldest matching entry is destroyed and removed before the break; any later
			// duplicates stay in the list.
			for (int i = 0; i < count; ++i) {
				ListenerEntry entry = callbackListeners.elementAt(i);
				if (entry.id == callbackId) {
					entry.listener.destroy();
					callbackListeners.remove(i);
					break;
				}
			}
			callbackListeners.add(new ListenerEntry(callbackId, listener));
			return listener;
		} else {
			// A null listener with remove true leaves the list unchanged.
			return null;
		}
	}

	/**
	 * 添加全局监听器
	 * 
	 * @param listener
	 *            回调监听器
	 */
	public final NdCallbackListener<?> addGlobalListener(
			NdCallbackListener<?> listener) {
		// Global listeners share id -1, so removeCallbackListener(-1) destroys all of them.
		return this.addCallbackListener(-1, listener);
	}

	/**
	 * 销毁回调监听器
	 */
	public final void destroyCallbackListeners() {
		if (callbackListeners != null) {
			for (int i = callbackListeners.size() - 1; i >= 0; --i) {
				NdCallbackListener<?> callbackListener = callbackListeners
						.get(i).listener;
				callbackListener.destroy();
			}
			// The emptied Vector is kept, so later adds reuse it.
			callbackListeners.clear();
		}
	}

	/** 框架监听器 */
	private OnUpdateContentOuterFrameListener outerFrameListener;

	/** 设置框架监听器 */
	public void setOnUpdateContentOuterFrameListener(
			OnUpdateContentOuterFrameListener listener) {
		this.outerFrameListener = listener;
	}

	/**
	 * 设置内容隐藏监听器
	 * 
	 * @param listener
	 */
	public final void setOnInvisibleListener(OnInvisibleListener listener) {
		this.invisibleListener = listener;
	}

	/**
	 * 手机面板引用应用到内容时调用
	 */
	protected  void onPanelHelperChanged(NdPlatformPanelHelper panelHelper) {
	}

	/**
	 * 设置内容的可见性
	 */
	public void setVisible(boolean flag) {
		// Only stores the flag; it neither touches visibleCount nor notifies the frame.
		visible = flag;
	}

	/**
	 * 当UI发生更改时，请求操作的数据
	 * 
	 * @param forceFlag
	 * @param noEffectErrorCode
	 */
	protected abstract void onDataChanged(boolean forceFlag,
			int noEffectErrorCode);

	/**
	 * 设置手机面板引用
	 */
	public void setPanelHelper(NdPlatformPanelHelper helper) {
		this.panelHelper = helper;
	}

	public final void updateVisibleState(boolean visible) {
		if (visible) {
			// Counts outstanding shows, so two shows and one hide leave 1 and the frame still sees
			// true.
			this.visibleCount += 1;
		} else {
			this.visibleCount -= 1;
			// Clamped at zero so an extra hide cannot make a later show report false.
			if (this.visibleCount < 0) {
				this.visibleCount = 0;
			}
		}
		notifyVisibility(this.visibleCount > 0);
	}

	// 当前内容是否已经初始化过
	private boolean firstShown = false;

	// 加载对应的内容
	public void refreshContent(boolean extentForce, int errorCode) {
		// The first call always forces: refreshContent(false, e) gives forceFlag true the first
		// time and false afterwards.
		boolean forceFlag = extentForce || !firstShown;
		firstShown = true;
		// The frame is told the visibility and the panel helper is applied before onDataChanged,
		// so the subclass loads data with panel settings already applied.
		notifyVisibility(visibleCount > 0);
		applyPanelHelper();
		onDataChanged(forceFlag, errorCode);
	}

	public void reloadContent(int errorCode) {
		// Always forces, but it does not mark the content as shown, so a later refreshContent
		// still forces once.
		onDataChanged(true, errorCode);
	}

	/** 应用手机面板参数 */
	protected final void applyPanelHelper() {
		if (panelHelper != null) {
			onPanelHelperChanged(panelHelper);
		}
	}

	/**
	 * 获取父页面引用
	 * 
	 * @return activity
	 */
	public NdFrameInnerContent getParentContent() {
		return null;
	}

	/**
	 * With code 1 the listeners are destroyed before the invisible listener is told.
	 */
	public void dispatchInvisible(int requestCode) {
		// 代码为1时销毁所有已注册的回调监听器
		if (requestCode == 1) {
			destroyCallbackListeners();
		}
		if (invisibleListener != null) {
			invisibleListener.onInvisible(requestCode);
		}
	}

	/** 是否可见 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 通知框架刷新
	 */
	protected final void notifyUpdateContent() {
		if (outerFrameListener != null) {
			outerFrameListener.onContentUpdate();
		}
	}

	private boolean contentCreated = false;

	public void createView() {
		// The flag is set before inflation, so a null view from createContentView also blocks any
		// retry.
		if (contentCreated) {
			return;
		}
		contentCreated = true;

		Context context = super.getContext();
		LayoutInflater in = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = createContentView(in);
		if (content == null) {
			return;
		}
		// Runs after inflation but before the view is attached to this layout.
		initViews();

		// The same params, filling both dimensions with weight 1, are given to the content and to
		// the ScrollView.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.0F);
		content.setLayoutParams(params);

		if (!useScroll) {
			addView(content);
		} else {
			ScrollView scrollView = new ScrollView(context);
			// Fill-viewport stretches short content to the scroll height, and a zero fading length
			// turns off the edge fade.
			scrollView.setFillViewport(true);
			scrollView.setFadingEdgeLength(0x00);
			scrollView.setLayoutParams(params);

			addView(scrollView);

			scrollView.addView(content);
		}

		// The subclass gets the inflated view itself, not the ScrollView; this is skipped when
		// inflation returned null.
		onContentViewCreated(content);
	}

	/**
	 * 创建完界面后的通知。
	 * 
	 * @param contentView
	 */
	protected abstract void onContentViewCreated(View contentView);

	public void onResume() {
		
	}

	public View getContentView() {
		// The layout itself is the content container, so callers get this rather than the inflated
		// child.
		return this;
	}

	/**
	 * 是否是透明区域
	 */
	public boolean isTransparent() {
		return false;
	}
	
}
