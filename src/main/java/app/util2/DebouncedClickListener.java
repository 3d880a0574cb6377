package app.util2;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener that ignores clicks arriving within 300 ms of the last handled one.
 */
public abstract class DebouncedClickListener
  implements View.OnClickListener
{
  /**
   * Wall-clock time of the last click that got through; starting at 0 lets the very first click
   * pass.
   */
  public long lastClickTime = 0L;
  
  public abstract void onSafeClick(View paramView);
  
  @Override
  public void onClick(View paramView)
  {
    long l = Calendar.getInstance().getTimeInMillis();
    // A click exactly 300 ms after the last handled one is still dropped; it must be strictly
    // more.
    if (l - this.lastClickTime > 300L)
    {
      this.lastClickTime = l;
      onSafeClick(paramView);
    }
  }
}
