/*
 * Connects a SetLocationActivity to its layout. The constructor finds the map view, the map-mode
 * radio group and the confirm button in the given root view, and writes the first two into the
 * activity's fields. It routes debounced clicks on the button to the activity's onClick. unbind
 * clears those fields and the click listener; it may run only once, since a second call finds no
 * target and throws.
 */
package com.jaldalia.business.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.jaldalia.business.R;

public class SetLocationActivity_ViewBinding<T extends SetLocationActivity> implements Unbinder {

    protected T target;

    /**
     * The activity has no field for this button, so it is kept here for unbind to detach the click
     * listener.
     */
    private View okButton;

    @UiThread
    public SetLocationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_set_location, "field 'mMapView'", MapView.class);
        target.rgMapModeSetlocation = Utils.findRequiredViewAsType(source, R.id.rg_map_mode_setlocation, "field 'rgMapModeSetlocation'", RadioGroup.class);
        okButton = Utils.findRequiredView(source, R.id.btn_ok_set_location, "method 'onClick'");
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;
        target.rgMapModeSetlocation = null;

        okButton.setOnClickListener(null);
        okButton = null;

        this.target = null;
    }
}
