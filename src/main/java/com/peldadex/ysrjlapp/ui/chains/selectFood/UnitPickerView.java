/*
 * Horizontal wheel picker that lays the data texts side by side, one unitWidth cell each, and
 * treats the cell under the view's centre as selected. A touch down records the start x. Each move
 * shifts every item by the drag distance, capped at one cell. A release either animates the tapped
 * cell to the centre or commits the capped drag and then animates the smallest correction that
 * centres a cell. When the animation ends, the offset is folded into each item's x and the
 * listener receives the centred item's index and text. setData rebuilds the items. setDefault
 * jumps without animation and redraws through the handler.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选项的轮盘控件
 */
public class UnitPickerView extends View {
	private static final int MOVE_NUMBER = 5;
	private static final long ANIMATOR_DURATION = 200;
	private static final int REFRESH_VIEW = 0x01;

	/**
	 * Drawable items rebuilt by initData from dataList, one per entry, with id equal to the
	 * entry's index in dataList.
	 */
	private ArrayList<ItemObject> itemList = new ArrayList<>();
	private List<? extends UnitPickerTextInfo> dataList = new ArrayList<>();
	private boolean isAnimation = false;
	private int downX;
	private long downTime = 0;
	private long goonTime = 200;
	private int goonDistence = 100;
	/**
	 * controlWidth is itemNumber * unitWidth and fixes the centre used for selection.
	 * controlHeight comes from onMeasure and is used only to centre the text vertically.
	 */
	private float controlWidth, controlHeight;
	private float normalFont = 14;
	private float selectedFont = 22;
	private int unitWidth = 50;
	private int itemNumber = 3;// 显示多少个单元格
	private int normalColor = Color.BLACK;
	private int selectedColor = Color.RED;
	/**
	 * Set while initData rebuilds itemList so that drawList skips drawing a half-built list.
	 */
	private boolean isClearing = false;
	private OnSelectListener onSelectListener;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRESH_VIEW) {
				invalidate();
			}
		}
	};

	public UnitPickerView(Context context) {
		super(context);
		// Without attributes the field defaults apply, so the width is 3 * 50 = 150; init's
		// defaults (7 cells of 32) are used only when attrs are passed.
		controlWidth = itemNumber * unitWidth;
		initData();
	}

	public UnitPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		initData();
	}

	public UnitPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
		initData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			DebugLog.d("downX=>" + x);
			downX = (int) event.getX();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			DebugLog.d("move=>" + (x - downX));
			actionMove(x - downX);
			break;
		case MotionEvent.ACTION_UP:
			DebugLog.d("upX=>" + x + ",move=>" + (x - downX));

			// Zero net movement counts as a tap on the cell under the down position. Any other
			// distance is handled as a drag release.
			if (Math.abs(x - downX) == 0) {
				clickMove(downX);
			}
			else {
				actionUp(x - downX);
			}
			break;
		}
		// Returning true keeps this view receiving the MOVE and UP events that follow DOWN.
		return true;// 必须要返回为true
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawList(canvas);
	}

	private void drawList(Canvas canvas) {
		// Locks on the view and honours isClearing so items are not drawn mid-rebuild. An
		// exception thrown while drawing ends this pass silently.
		synchronized (this) {
			if (!isClearing) {
				try {
					for (ItemObject item : itemList) {
						item.drawSelf(canvas);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		controlHeight = MeasureSpec.getSize(heightMeasureSpec);
		// When the height is non-zero, the width is forced to exactly itemNumber * unitWidth, so
		// controlWidth and the drawn width agree.
		if (controlHeight != 0)
			this.setMeasuredDimension(itemNumber * unitWidth, MeasureSpec.getSize(heightMeasureSpec));
	}

	/**
	 * 点击移动事件，仅移动被点击项至选定位置
	 */
	private void clickMove(int x) {
		// isTouchItem tests only the base x, not the transient offset, and uses strict bounds, so
		// a tap exactly on a cell edge matches no item.
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).isTouchItem(x)) {
				slowMove((int) itemList.get(i).moveToSelected());
				return;
			}
		}
	}

	/**
	 * 根据已存在的轮盘数据结构，重新初始化所有的轮盘数据
	 */
	private void initData() {
		isClearing = true;
		itemList.clear();
		for (int i = 0; i < dataList.size(); i++) {
			ItemObject itemTemp = new ItemObject();
			itemTemp.id = i;
			itemTemp.itemText = dataList.get(i).getText();
			// Items start packed from the left edge at 0, unitWidth, 2*unitWidth and so on, so
			// which item starts centred depends on itemNumber.
			itemTemp.x = unitWidth * i;
			itemTemp.y = 0;
			itemList.add(itemTemp);
		}
		isClearing = false;
	}

	private void actionMove(int move) {
		for (ItemObject item : itemList) {
			// ItemObject.move replaces the offset rather than adding to it and clamps it to
			// ±unitWidth, so a single drag shows at most one cell of travel.
			item.move(move);
		}
		invalidate();
	}

	/**
	 * Commits the capped drag into each x, then keeps the correction with the smallest magnitude.
	 * With unitWidth 50 and controlWidth 150, items at 0, 50 and 100 dragged by -30 land at -30,
	 * 20 and 70. Their corrections are 80, 30 and -20, so the view animates -20 and the item now
	 * at 70 ends at 50, centred.
	 */
	private void actionUp(int move) {
		int moveMax = Integer.MAX_VALUE;
		for (ItemObject item : itemList) {
			item.newXWithLimit(move);
			float fixMove = item.moveToSelected();
			if (Math.abs(fixMove) < Math.abs(moveMax)) {
				moveMax = (int) fixMove;
			}
		}
		// An empty list leaves moveMax at MAX_VALUE, so no animation starts.
		if (moveMax != Integer.MAX_VALUE)
			slowMove(moveMax);

	}

	/**
	 * Unlike actionMove, this sets the offset unclamped, so the animated value can take the full
	 * correction distance.
	 */
	private void updatePosition(int move) {
		for (ItemObject item : itemList) {
			item.move = move;
		}
		invalidate();
	}

	private ValueAnimator getAnimator(final int moveNumber) {
		// Animates the offset linearly from 0 to moveNumber over 200 ms. Each frame goes through
		// updatePosition, and the end commits the distance into x.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, moveNumber);
		valueAnimator.setDuration(ANIMATOR_DURATION);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.setRepeatCount(0);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				updatePosition(value);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// newX adds moveNumber to x and zeroes the offset, so the item keeps the position
				// the last frame showed. Every item for which isSelected holds at that point is
				// reported to the listener.
				for (ItemObject item : itemList) {
					item.newX(moveNumber);
					// 通知
					if (item.isSelected()) {
						if (onSelectListener != null)
							onSelectListener.endSelect(item.id, item.itemText);
					}
				}
				invalidate();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		return valueAnimator;
	}

	/**
	 * 缓慢移动，一般用于滑动结束之后，或本身无滑动效果
	 */
	private synchronized void slowMove(final int distence) {
		getAnimator(distence).start();
	}
	
	/**
	 * 默认状态转换，无动画
	 */
	private void defaultMove(final int distence){
		// Commits the distance straight into every x with no animation. The redraw is requested
		// through the handler message.
		for (ItemObject item : itemList) {
			item.newX(distence);
		}
		Message msg = new Message();
		msg.what = REFRESH_VIEW;
		handler.sendMessage(msg);
	}

	private void init(Context context, AttributeSet attrs) {
		// Reads the picker's styled attributes by index. The cell width and font sizes come back
		// as pixel dimensions, and controlWidth is recomputed from the values read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnitPickerView);
		unitWidth = (int) a.getDimension(7, 32f);
		normalFont = a.getDimension(4, 14f);
		selectedFont = a.getDimension(6, 22f);
		itemNumber = a.getInt(1, 7);
		normalColor = a.getColor(3, Color.BLACK);
		selectedColor = a.getColor(5, Color.RED);
		a.recycle();
		controlWidth = itemNumber * unitWidth;
	}

	/**
	 * 重置列表数据
	 */
	public void setData(List<? extends UnitPickerTextInfo> dataList) {
		this.dataList = dataList;
		// Rebuilding resets every item to its starting x, which discards any earlier selection.
		initData();
	}

	/**
	 * 获取选中项的索引
	 */
	public int getSelected() {
		for (ItemObject item : itemList) {
			if (item.isSelected())
				return item.id;
		}
		// Returns -1 when no item is centred, including when the list is empty.
		return -1;
	}
	
	/**
	 * 获取选中项的文本
	 */
	public String getSelectedText(){
		for (ItemObject item : itemList) {
			if (item.isSelected())
				return item.itemText;
		}
		return "";
	}
	
	/**
	 * 设置默认选中项
	 */
	public void setDefault(int id){
		// The id must be a valid index into itemList, or get throws. The item is then moved by its
		// own distance to the centre.
		defaultMove((int) itemList.get(id).moveToSelected());
	}
	
	/**
	 * 获取轮盘条目数量
	 */
	public int getListSize(){
		if (itemList!=null) {
			return itemList.size();
		}
		return 0;
		
	}
	
	/**
	 * 获取第几个序号的文本，（从0到list.size-1)
	 */
	public String getItemText(int i){
		if (itemList!=null) {
			return itemList.get(i).itemText;
		}
		return "";
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);
	}

	public interface UnitPickerTextInfo {
		String getText();
	}

	/**
	 * One cell of the wheel. x is its committed left edge and move is the transient drag or
	 * animation offset, so it is drawn at x + move.
	 */
	private class ItemObject {
		public int id = 0;
		public String itemText = "";
		public int x = 0;
		public int y = 0;
		public int move = 0;
		private Rect textRect;
		private Paint textPaint;

		public ItemObject() {
		}

		public void drawSelf(Canvas canvas) {
			if (textPaint == null) {
				textPaint = new Paint();
				textPaint.setAntiAlias(true);
			}
			if (textRect == null) {
				textRect = new Rect();
			}
			// The selected item's font grows as it nears the centre. real = 1 - |distance| /
			// unitWidth, so with fonts 14 and 22 and unitWidth 50, distance 0 gives 22 and
			// distance 25 gives 18.
			if (isSelected()) {
				textPaint.setColor(selectedColor);
				float distence = moveToSelected();
				if (!(distence > 0)) {
					distence *= -1;
				}
				float real = 1 - distence / unitWidth;
				float scale = normalFont + (selectedFont - normalFont) * real;
				textPaint.setTextSize(scale);
				textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			else {
				textPaint.setColor(normalColor);
				textPaint.setTextSize(normalFont);
				textPaint.setTypeface(Typeface.DEFAULT);
			}
			// The bounds are measured before the visibility check because isInView reads
			// textRect's width.
			textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
			if (!isInView()) {
				return;
			}
			// Centres the text horizontally in its cell. realy places the baseline at half the
			// view height plus half the text height.
			int realx = x + move + unitWidth / 2 - textRect.width() / 2;
			float realy = y + controlHeight / 2 + textRect.height() / 2; 
			canvas.drawText(itemText, realx, realy, textPaint);
		}

		/**
		 * 判断是否在可视范围之内
		 */
		public boolean isInView() {
			if (x + move > controlWidth) {
				return false;// 已经退出后面
			}
			else if (x + move + unitWidth / 2 + textRect.width() / 2 < 0) {
				return false;// 已经退出前面
			}
			return true;
		}

		public void move(int move) {
			this.move = move;
			if (Math.abs(this.move) > unitWidth) {
				if (this.move > 0) {
					this.move = unitWidth;
				}
				else {
					this.move = -1 * unitWidth;
				}
			}
		}

		public void newX(int newX) {
			this.move = 0;
			this.x += newX;
		}

		public void newXWithLimit(int newX) {
			this.move = 0;
			if (Math.abs(newX) > unitWidth) {
				if (newX > 0) {
					newX = unitWidth;
				}
				else {
					newX = -1 * unitWidth;
				}
			}
			this.x += newX;
		}

		/**
		 * 判定当前控件是否处于中位
		 */
		public boolean isSelected() {
			// With controlWidth 150 and unitWidth 50 the centre window is [52, 98]. The item is
			// selected when its left edge or right edge lies inside that window, or when the cell
			// spans it. A cell at x + move = 50 covers 50 to 100 and is selected through the third
			// case.
			if (x + move >= controlWidth / 2 - unitWidth / 2 + 2 && x + move <= controlWidth / 2 + unitWidth / 2 - 2) {
				return true;
			}
			else if (x + move + unitWidth >= controlWidth / 2 - unitWidth / 2 + 2
					&& x + move + unitWidth <= controlWidth / 2 + unitWidth / 2 - 2) {
				return true;
			}
			else if (x + move <= controlWidth / 2 - unitWidth / 2 + 2
					&& x + move + unitWidth >= controlWidth / 2 + unitWidth / 2 - 2) {
				return true;
			}
			return false;
		}

		/**
		 * 距离选中状态的位移L
		 * 
		 * @return 正数不够，需要向前移动，负数过头，需要向后移动
		 */
		public float moveToSelected() {
			float move = 0;
			// Distance from the current drawn left edge to the left edge of a centred cell. With
			// controlWidth 150 and unitWidth 50 this is 50 - (x + move).
			move = controlWidth / 2 - unitWidth / 2 - (x + this.move);
			return move;
		}

		public boolean isTouchItem(int touchX) {
			if (touchX > x && touchX < (x + unitWidth)) {
				return true;
			}
			return false;
		}
	}
}
