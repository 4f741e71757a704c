/*
 * Shows a row of seven day cells, each given an "on" or "off" small-badge background according to
 * the matching day flag of an AlarmDayFilter.DaysLite. Setting the view model raises bit 0x1 and
 * invalidateAll raises bit 0x2. executeBindings runs only when one of those bits is set, then
 * reads all seven flags and assigns all seven backgrounds together. Nothing is registered for
 * observation, so a change inside DaysLite shows only after setViewModel or invalidateAll is
 * called again.
 */
package app.bralatra.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import alarm.AlarmDayFilter;
import app.bralatra.lite.R;

public final class BadgeItemDayfilterSmallBindingImpl
  extends ItemAlarmSettingsButtonBinding
{
  /**
   * Bits 0x1 (view model set) and 0x2 (full invalidation) are the only ones set from outside
   * executeBindings. The higher bits are OR'd into the local copy there, one pair per day.
   */
  public long mDirtyFlags = -1L;
  
  public final View mboundView1;
  
  public final View mboundView2;
  
  public final View mboundView3;
  
  public final View mboundView4;
  
  public final View mboundView5;
  
  public final View mboundView6;
  
  public final View mboundView7;
  
  public BadgeItemDayfilterSmallBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    // Eight slots: the root LinearLayout at 0 and the day cells at 1 to 7. No includes and no
    // id-only views.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 8, null, null));
  }
  
  // The bound views are mapped before the base constructor runs.
  private BadgeItemDayfilterSmallBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] bindings)
  {
    super(paramDataBindingComponent, paramView);
    ((LinearLayout)bindings[0]).setTag(null);
    mboundView1 = ((View)bindings[1]);
    mboundView1.setTag(null);
    mboundView2 = ((View)bindings[2]);
    mboundView2.setTag(null);
    mboundView3 = ((View)bindings[3]);
    mboundView3.setTag(null);
    mboundView4 = ((View)bindings[4]);
    mboundView4.setTag(null);
    mboundView5 = ((View)bindings[5]);
    mboundView5.setTag(null);
    mboundView6 = ((View)bindings[6]);
    mboundView6.setTag(null);
    mboundView7 = ((View)bindings[7]);
    mboundView7.setTag(null);
    paramView.setTag(R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    AlarmDayFilter.DaysLite localDaysLite = viewModel;
    Drawable firstBackground = null;
    // 0x3 is true after either setViewModel or invalidateAll; otherwise the method leaves every
    // background untouched.
    long changedFlags = dirtyFlags & 0x3;
    Drawable secondBackground;
    Drawable sixthBackground;
    Drawable seventhBackground;
    Drawable fifthBackground;
    Drawable fourthBackground;
    Drawable thirdBackground;
    if (changedFlags != 0L)
    {
      boolean fifth = false;
      boolean seventh;
      boolean third;
      boolean second;
      boolean first;
      boolean sixth;
      boolean fourth;
      // With a null view model every day stays false, so each of the seven cells gets the "off"
      // drawable.
      if (localDaysLite != null)
      {
        fifth = localDaysLite.getFifth();
        seventh = localDaysLite.getSeventh();
        third = localDaysLite.getThird();
        second = localDaysLite.getSecond();
        first = localDaysLite.getFirst();
        sixth = localDaysLite.getSixth();
        fourth = localDaysLite.getFourth();
      }
      else
      {
        fourth = false;
        seventh = false;
        third = false;
        second = false;
        first = false;
        sixth = false;
      }
      if (changedFlags != 0L) {
        // Each day gets its own pair of local branch bits, the higher one for "on": first 512/256,
        // second 8/4, third 128/64, fourth 32/16, fifth 8192/4096, sixth 32768/16384, seventh
        // 2048/1024. For example, first = true adds 512.
        dirtyFlags |= fifth ? 8192L : 4096L;
      }
      if ((dirtyFlags & 0x3) != 0L) {
        dirtyFlags |= seventh ? 2048L : 1024L;
      }
      if ((dirtyFlags & 0x3) != 0L) {
        dirtyFlags |= third ? 128L : 64L;
      }
      if ((dirtyFlags & 0x3) != 0L) {
        dirtyFlags |= second ? 8L : 4L;
      }
      if ((dirtyFlags & 0x3) != 0L) {
        dirtyFlags |= first ? 512L : 256L;
      }
      if ((dirtyFlags & 0x3) != 0L) {
        dirtyFlags |= sixth ? 32768L : 16384L;
      }
      if ((dirtyFlags & 0x3) != 0L) {
        dirtyFlags |= fourth ? 32L : 16L;
      }
      // Day n is drawn on mboundView n, loaded through AppCompatResources with that cell's own
      // context. A true flag picks bg_badge_small_dayfilter_on and a false one picks
      // bg_badge_small_dayfilter_off.
      fifthBackground = fifth
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.bg_badge_small_dayfilter_off);
      seventhBackground = seventh
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.bg_badge_small_dayfilter_off);
      thirdBackground = third
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.bg_badge_small_dayfilter_off);
      secondBackground = second
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.bg_badge_small_dayfilter_off);
      firstBackground = first
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.bg_badge_small_dayfilter_off);
      sixthBackground = sixth
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.bg_badge_small_dayfilter_off);
      fourthBackground = fourth
        ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.bg_badge_small_dayfilter_on)
        : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.bg_badge_small_dayfilter_off);
    }
    else
    {
      // These nulls are reached only when neither 0x1 nor 0x2 is set. The same mask guards the
      // apply step, so they are never written to a view.
      thirdBackground = null;
      fourthBackground = null;
      fifthBackground = null;
      seventhBackground = null;
      secondBackground = null;
      sixthBackground = null;
    }
    // Applies all seven backgrounds together, so the cells always reflect a single read of the
    // view model.
    if ((dirtyFlags & 0x3) != 0L)
    {
      mboundView1.setBackground(firstBackground);
      mboundView2.setBackground(secondBackground);
      mboundView3.setBackground(thirdBackground);
      mboundView4.setBackground(fourthBackground);
      mboundView5.setBackground(fifthBackground);
      mboundView6.setBackground(sixthBackground);
      mboundView7.setBackground(seventhBackground);
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // 2 is the full-invalidation bit. It replaces, rather than adds to, the current bits.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // No observable is registered by this binding, so there is never a field change to accept.
    return false;
  }
  
  @Override
  public final boolean setVariable(int variableId, Object paramObject)
  {
    // Treats the object as the DaysLite view model regardless of variableId.
    setViewModel((AlarmDayFilter.DaysLite)paramObject);
    return true;
  }
  
  @Override
  public final void setViewModel(AlarmDayFilter.DaysLite paramDaysLite)
  {
    viewModel = paramDaysLite;
    synchronized (this)
    {
      // Only bit 0x1 is raised; the next executeBindings rereads all seven flags.
      mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }
}
