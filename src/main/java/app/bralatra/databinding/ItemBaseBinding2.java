/*
 * Abstract binding base exposing a NameBadgeViewModel item variable, with setItem left to
 * subclasses and two observer slots reserved.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.NameBadgeViewModel;

public abstract class ItemBaseBinding2 extends ViewDataBinding
{
    public NameBadgeViewModel item;
    
    public ItemBaseBinding2(final Object o, final View view) {
        super(o, view, 2);
    }
    
    public abstract void setItem(final NameBadgeViewModel item);
}
