/*
 * Base binding for a row with a title text and three included ImagePairBinding items, each kept as
 * a final field from construction, plus a ScreenSettingsItemViewModel in dataModel.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.ScreenSettingsItemViewModel;

public abstract class AbstractTripleItemBinding extends ViewDataBinding {

    public final ImagePairBinding firstItem;
    public final ImagePairBinding secondItem;
    public final ImagePairBinding thirdItem;
    public final AppCompatTextView titleText;

    public ScreenSettingsItemViewModel dataModel;

    public AbstractTripleItemBinding(Object component, View root, ImagePairBinding first, ImagePairBinding second, ImagePairBinding third, AppCompatTextView title) {
        // Reserves nine observable slots for the subclass to register changes against.
        super(component, root, 9);
        firstItem = first;
        secondItem = second;
        thirdItem = third;
        titleText = title;
    }
}
