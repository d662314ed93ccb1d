/*
 * A WebView that keeps touch gestures for itself until the user makes a clear horizontal swipe,
 * and then lets its parent intercept the gesture.
 */
package com.meldanor.speedgo.base.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class BaseWebView extends WebView {

  private static final int SWIPE_THRESHOLD = 30; // スワイプが無視される最小距離（ピクセル）
  private float initialX, initialY;

  public BaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * On a down event it blocks the parent from intercepting. On a move that is mostly horizontal
   * and longer than the threshold, it lifts the block. Example: a move of 40 px across and 10 px
   * down passes, because 40 > 10 and 40 > 30.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 初期タッチ位置を記録
        initialX = event.getX();
        initialY = event.getY();
        // 親にタッチイベントを横取りさせない
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        // 移動距離を計算
        float deltaX = Math.abs(event.getX() - initialX);
        float deltaY = Math.abs(event.getY() - initialY);
        // 水平方向に大きく移動し、かつ閾値を超えている場合
        if (deltaX > deltaY && deltaX > SWIPE_THRESHOLD) {
          // 親の横スクロールを許可
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
    }
    return super.onInterceptTouchEvent(event);
  }
}
