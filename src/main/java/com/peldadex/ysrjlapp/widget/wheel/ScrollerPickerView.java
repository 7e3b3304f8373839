/*
 * Draws a vertical wheel of text rows, each unitHeight tall, and lets the user drag or fling it so
 * that a row lands in the central band; that row's id and text are reported through
 * OnSelectListener. setData builds one ItemObject per string at y = unitHeight * index. Dragging
 * sets each item's transient move offset, and release commits that offset into y. A snap animation
 * then slides the list so the chosen row's top meets the band top. Fling and snap run on
 * background threads that shift the items and post REFRESH_VIEW to handler, which invalidates the
 * view on the thread that built it.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peldadex.ysrjlapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规 滚轮选择器
 */
public class ScrollerPickerView extends View {

	/**
	 * selecting fires during a drag for every row that counts as selected. endSelect fires when a
	 * release, snap or noEmpty correction settles, so one gesture can deliver it more than once.
	 */
	public interface OnSelectListener {

		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	private static final int REFRESH_VIEW = 0x001;

	/**
	 * A fling ignores the drag length and uses only its direction; with unitHeight 50 the offset
	 * steps 0, 10, … 240 and 240 is committed.
	 */
	private static final int MOVE_NUMBER = 5;

	/**
	 * controlWidth comes from onMeasure, while controlHeight is set to itemNumber * unitHeight in
	 * the constructors and init and is never read from the measure spec.
	 */
	private float controlWidth, controlHeight;

	/**
	 * Move and release deltas are both measured from this press position, so an item's move offset
	 * is absolute from the touch start, not incremental.
	 */
	private int downY;

	private boolean isScrolling = false;

	private ArrayList<ItemObject> itemList = new ArrayList<ItemObject>();

	private OnSelectListener onSelectListener;
	private List<String> dataList = new ArrayList<String>();

	private String suffix = "";

	private long downTime = 0;

	/**
	 * A release counts as a fling only if it comes less than goonTime ms after the press and
	 * travelled more than goonDistence px: 150 px in 120 ms flings, while 150 px in 300 ms snaps.
	 */
	private long goonTime = 200;

	private int goonDistence = 100;

	private boolean hasLine = false;

	private int lineColor = Color.BLACK;

	private float normalFont = 14;
	private float selectedFont = 22;

	/**
	 * The one-argument constructor keeps these field defaults; the attribute constructors replace
	 * them in init, which falls back to 32 for this value.
	 */
	private int unitHeight = 50;

	private int itemNumber = 7;

	private int normalColor = Color.BLACK;

	private int selectedColor = Color.RED;
	private Paint linePaint;

	private float maskHight = 48;

	private boolean isEnable = true;

	/**
	 * When true, a release that leaves no row in the band pulls the first or last row back into
	 * it.
	 */
	private boolean noEmpty = false;

	/**
	 * Set while initData builds the replacement list; drawList skips drawing while it is true.
	 */
	private boolean isClearing = false;

	public ScrollerPickerView(Context context) {
		super(context);
		// init is not called here, so the field defaults apply: 7 * 50 gives a 350 px tall wheel.
		controlHeight = itemNumber * unitHeight;
		initData();
	}

	public ScrollerPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		initData();
	}

	public ScrollerPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		initData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel still consumes every touch, so nothing moves and no parent receives the
		// gesture.
		if (!isEnable)
			return true;
		int moveY = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isScrolling = true;
				downY = (int) event.getY();
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE :
				// Passes the total offset since the press, which replaces each item's previous
				// move offset.
				actionMove(moveY - downY);
				onSelectListener();
				break;
			case MotionEvent.ACTION_UP :
				int upDistence = moveY - downY;
				if (upDistence <= 0) {
					upDistence = upDistence * -1;
				}
				// 判断是惯性滑动还是回弹滑动
				if (System.currentTimeMillis() - this.downTime < goonTime
					&& upDistence > goonDistence) {
					// goonMove returns at once after starting its thread, so noEmpty and the
					// isScrolling reset below run before the fling finishes.
					goonMove(moveY - downY);
				} else {
					actionUp(moveY - downY);
				}
				noEmpty();
				isScrolling = false;
				break;
			default :
				break;
		}
		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLine(canvas);
		drawList(canvas);
		drawMask(canvas);
	}

	private void drawList(Canvas canvas) {
		// The lock and the isClearing check keep drawing away from a list that initData is
		// replacing.
		synchronized (this) {
			if (!isClearing)
				try {
					for (ItemObject itemObject : itemList) {
						itemObject.drawSelf(canvas);
					}
				} catch (Exception e) {
					// 绘制失败时忽略本次绘制
					return;
				}
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to itemNumber * unitHeight whenever a width is given; with a zero width
		// the size from super stays.
		controlWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (controlWidth != 0) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemNumber * unitHeight);
		}
	}

	/**
	 * One row of the wheel: y is its committed top relative to the view, move is the uncommitted
	 * drag offset, and it is drawn at y + move.
	 */
	private class ItemObject {

		public int id = 0;
		public String itemText = "";
		public int x = 0;
		public int y = 0;
		public int move = 0;
		private Paint textPaint;
		private Rect textRect;

		public ItemObject() {
			super();
		}

		public void drawSelf(Canvas canvas) {
			if (textPaint == null) {
				textPaint = new Paint();
				textPaint.setAntiAlias(true);
			}
			if (textRect == null) {
				textRect = new Rect();
			}

			if (isSelected()) {
				textPaint.setColor(selectedColor);

				float moveDistence = moveToSelected();
				if (moveDistence > 0) {
				} else {
					moveDistence = moveDistence * -1;
				}
				// Font size is interpolated by the distance to the band top. With normal 14,
				// selected 22 and unit 50, a distance of 10 gives a progress of 0.8 and a size of
				// 14 + 8 * 0.8 = 20.4; a distance of 0 gives 22.
				float moveProgress = 1 - moveDistence / unitHeight;
				float temp = selectedFont - normalFont;
				float tempFont = normalFont + temp * moveProgress;
				textPaint.setTextSize(tempFont);
			} else {
				textPaint.setColor(normalColor);
				textPaint.setTextSize(normalFont);
			}

			// This must run before isInView, which reads textRect's height.
			textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);

			if (isInView()) {
				// Centres the text horizontally and puts its baseline at half the row height plus
				// half the text height, which roughly centres it vertically in the row.
				canvas.drawText(itemText,
					x + controlWidth / 2 - textRect.width() / 2,
					y + move + unitHeight / 2 + textRect.height() / 2, textPaint);
			}
		}

		/**
		 * A row is skipped once its top is below the bottom of the view or its baseline is above
		 * the top.
		 */
		public boolean isInView() {
			if (y + move > controlHeight) {
				return false;
			}
			if (y + move + unitHeight / 2 + textRect.height() / 2 < 0) {
				return false;
			}
			return true;
		}

		/**
		 * Replaces the offset rather than adding to it; newY is what commits it.
		 */
		public void move(int moveY) {
			this.move = moveY;
		}

		public void newY(int moveY) {
			this.move = 0;
			y += moveY;
		}

		/**
		 * The band is shrunk by 2 px on each side. With controlHeight 350 and unitHeight 50 it
		 * spans 152 to 198, and a row is selected if its top or bottom falls inside it or if it
		 * covers the whole band. Rows with tops at 120 and 170 are therefore both selected, so
		 * callers take the first or last one found.
		 */
		public boolean isSelected() {
			if (y + move >= (controlHeight / 2 - unitHeight / 2 + 2)
				&& y + move <= (controlHeight / 2 + unitHeight / 2 - 2)) {
				return true;
			}
			if (y + move + unitHeight >= (controlHeight / 2 - unitHeight / 2 + 2)
				&& y + move + unitHeight <= (controlHeight / 2 + unitHeight / 2 - 2)) {
				return true;
			}
			if (y + move <= (controlHeight / 2 - unitHeight / 2 + 2)
				&& y + move + unitHeight >= (controlHeight / 2 + unitHeight / 2 - 2)) {
				return true;
			}
			return false;
		}

		/**
		 * Gives the signed shift that puts this row's top on the band top. With a band top of 150,
		 * a row at 0 returns 150, which means it must move down.
		 */
		public float moveToSelected() {
			return controlHeight / 2 - unitHeight / 2 - (y + move);
		}
	}

	private synchronized void goonMove(final int moveY) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int i = 0;
				for (i = 0; i < unitHeight * MOVE_NUMBER; i += 10) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Only the sign of the drag is kept; the magnitude comes from the loop
					// counter.
					actionThreadMove(moveY > 0 ? i : i * -1);
				}
				// After the loop i is one step past the last offset applied, so this commits
				// exactly that last offset, ±240 for unitHeight 50.
				actionUp(moveY > 0 ? i - 10 : i * -1 + 10);
				noEmpty();
			}
		});
		thread.start();
	}

	/**
	 * Returns early unless noEmpty is on, the list is non-empty and no row is selected.
	 */
	private void noEmpty() {
		if (!noEmpty) {
			return;
		}
		if (itemList.size() == 0) {
			return;
		}

		for (ItemObject itemObject : itemList) {
			if (itemObject.isSelected()) {
				return;
			}
		}

		// A negative value means row 0 lies below the band, so the list moves up by that amount.
		// Otherwise the list has run past its end and the last row is moved into the band instead.
		// For example, row 0 at 200 with a band top of 150 gives -50.
		int distence = (int) itemList.get(0).moveToSelected();
		if (distence < 0) {
			defaultMove(distence);
		} else {
			defaultMove((int) itemList.get(itemList.size() - 1).moveToSelected());
		}

		for (ItemObject itemObject : itemList) {
			if (itemObject.isSelected()) {
				if (onSelectListener != null) {
					onSelectListener.endSelect(itemObject.id, itemObject.itemText);
				}
				break;
			}
		}

	}

	/**
	 * The new list is built off to the side and then swapped in, so a draw never sees it half
	 * filled.
	 */
	private void initData() {
		isClearing = true;
		ArrayList<ItemObject> newList = new ArrayList<ItemObject>();
		for (int i = 0; i < dataList.size(); i++) {
			ItemObject item = new ItemObject();
			item.id = i;
			// The suffix is baked in here, so setSuffix has to be called before setData to take
			// effect.
			item.itemText = dataList.get(i) + suffix;
			item.x = 0;
			item.y = unitHeight * i;
			newList.add(item);
		}
		itemList = newList;
		isClearing = false;
	}

	/**
	 * Called on the UI thread from onTouchEvent, so it can invalidate directly.
	 */
	private void actionMove(int step) {
		for (ItemObject itemObject : itemList) {
			itemObject.move(step);
		}
		invalidate();
	}

	/**
	 * Runs on the fling thread, so the redraw is posted to handler instead of calling invalidate.
	 */
	private void actionThreadMove(int step) {
		for (ItemObject itemObject : itemList) {
			itemObject.move(step);
		}
		Message message = new Message();
		message.what = REFRESH_VIEW;
		handler.sendMessage(message);
	}

	/**
	 * step is the release offset, and isSelected still sees it through each item's move offset
	 * before newY commits it.
	 */
	private void actionUp(int step) {
		int offset = 0;
		// When the drag went down, the topmost selected row is chosen; otherwise the bottommost.
		// This settles the case where two rows straddle the band.
		if (step > 0) {
			for (int i = 0; i < itemList.size(); i++) {
				if (itemList.get(i).isSelected()) {
					offset = (int) itemList.get(i).moveToSelected();
					if (onSelectListener != null) {
						onSelectListener.endSelect(itemList.get(i).id, itemList.get(i).itemText);
					}
					break;
				}
			}
		} else {
			for (int i = itemList.size() - 1; i >= 0; i--) {
				if (itemList.get(i).isSelected()) {
					offset = (int) itemList.get(i).moveToSelected();
					if (onSelectListener != null) {
						onSelectListener.endSelect(itemList.get(i).id, itemList.get(i).itemText);
					}
					break;
				}
			}
		}

		// Committing keeps each row where it was drawn, since y absorbs the offset and move
		// returns to 0.
		for (ItemObject itemObject : itemList) {
			itemObject.newY(step + 0);
		}
		// offset was measured before the commit, but y + move is unchanged by it, so the snap
		// distance is still correct.
		slowMove(offset);
		Message message = new Message();
		message.what = REFRESH_VIEW;
		handler.sendMessage(message);
	}

	/**
	 * Moves every row 1 px toward the band every 2 ms, so a 20 px snap takes about 40 ms. After
	 * that it reports the first selected row through endSelect.
	 */
	private synchronized void slowMove(final int step) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int s;
				if (step <= 0) {
					s = step * -1;
				} else {
					s = step;
				}
				int flag = 1;
				if (step > 0) {
					flag = 1;
				} else {
					flag = -1;
				}

				while (s > 0) {
					s--;
					for (ItemObject itemObject : itemList) {
						itemObject.newY(1 * flag);
					}

					Message message = new Message();
					message.what = REFRESH_VIEW;
					handler.sendMessage(message);

					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// s is always 0 here, so this only clears leftover move offsets.
				for (ItemObject itemObject : itemList) {
					itemObject.newY(s * flag);
				}
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (ItemObject itemObject : itemList) {
					if (itemObject.isSelected()) {
						if (onSelectListener != null) {
							onSelectListener.endSelect(itemObject.id, itemObject.itemText);
						}
						break;
					}
				}
			}

		});
		thread.start();
	}

	/**
	 * Moves every row immediately with no animation. It posts the redraw because noEmpty can call
	 * it from the fling thread.
	 */
	private void defaultMove(int step) {
		for (ItemObject itemObject : itemList) {
			itemObject.newY(step);
		}
		Message message = new Message();
		message.what = REFRESH_VIEW;
		handler.sendMessage(message);
	}

	/**
	 * Reports every selected row, so when rows straddle the band the listener can be called twice
	 * per move event.
	 */
	private void onSelectListener() {
		if (onSelectListener == null) {
			return;
		}
		for (ItemObject itemObject : itemList) {
			if (itemObject.isSelected()) {
				onSelectListener.selecting(itemObject.id, itemObject.itemText);
			}
		}
	}

	/**
	 * Built on the thread that constructs the view, so REFRESH_VIEW messages from the fling and
	 * snap threads are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_VIEW :
					invalidate();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * The paint is made once, so lineColor is captured on the first draw.
	 */
	private void drawLine(Canvas canvas) {
		if (!hasLine) {
			return;
		}
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(2);
		}

		// The lines sit 2 px inside the band edges, matching the inset that isSelected uses.
		canvas.drawLine(0,
			(controlHeight / 2 - unitHeight / 2) + 2,
			controlWidth,
			(controlHeight / 2 - unitHeight / 2) + 2,
			linePaint);
		canvas.drawLine(0,
			(controlHeight / 2 + unitHeight / 2) - 2,
			controlWidth,
			(controlHeight / 2 + unitHeight / 2) - 2,
			linePaint);
	}

	/**
	 * A new shader and paint are made on every draw. Strips maskHight tall are filled at the top
	 * and bottom, both gradients using the same colour value at each end.
	 */
	private void drawMask(Canvas canvas) {
		Shader mShader = new LinearGradient(0, 0, 0, maskHight, 0xF2F2F2, 0xF2F2F2,
			Shader.TileMode.MIRROR);
		Paint p = new Paint();
		p.setShader(mShader);
		canvas.drawRect(0, 0, controlWidth, maskHight, p);

		mShader = new LinearGradient(0, controlHeight - maskHight, 0, controlHeight, 0xF2F2F2, 0xF2F2F2,
			Shader.TileMode.MIRROR);
		p = new Paint();
		p.setShader(mShader);
		canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, p);
	}

	/**
	 * Values are read by position from the WheelPicker styleable. controlHeight is then
	 * recomputed, e.g. 7 items with the fallback unitHeight 32 give 224.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
		unitHeight = (int) a.getDimension(10, (float) 32);
		normalFont = a.getDimension(7, 14);
		selectedFont = a.getDimension(9, 22);
		itemNumber = a.getInt(2, 7);
		normalColor = a.getColor(6, Color.BLACK);
		selectedColor = a.getColor(8, Color.RED);

		hasLine = a.getBoolean(0, false);
		lineColor = a.getColor(3, Color.BLACK);
		maskHight = a.getDimension(4, 48);
		noEmpty = a.getBoolean(5, false);
		isEnable = a.getBoolean(1, true);

		a.recycle();
		controlHeight = itemNumber * unitHeight;
	}

	/**
	 * Keeps the caller's list reference and rebuilds the rows from the top with no offset; it does
	 * not invalidate.
	 */
	public void setData(List<String> dataList) {
		this.dataList = dataList;
		initData();
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Returns the topmost selected row's id, or -1 when the list is empty or scrolled out of the
	 * band.
	 */
	public int getSelected() {
		for (ItemObject itemObject : itemList) {
			if (itemObject.isSelected()) {
				return itemObject.id;
			}
		}
		return -1;
	}

	public String getSelectedText() {
		for (ItemObject itemObject : itemList) {
			if (itemObject.isSelected()) {
				return itemObject.itemText;
			}
		}
		return "";
	}

	public boolean isScrolling() {
		return isScrolling;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * 设置默认选中
	 */
	public void setDefault(int i) {
		// Shifts every row by row i's distance to the band. From the initial layout, i = 0 at y 0
		// moves everything down 150 for a 350 px wheel. i must be a valid index into the current
		// rows.
		defaultMove((int) itemList.get(i).moveToSelected());
	}

	public int getListSize() {
		if (itemList == null) {
			return 0;
		}
		return itemList.size();
	}

	public String getItemText(int id) {
		if (itemList == null) {
			return "";
		}
		// Works by position, because initData sets each id equal to its index.
		return itemList.get(id).itemText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

}
