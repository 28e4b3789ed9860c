/*
 * Binds the views of an UpdateDialog to its annotated fields and ties the download area's click to
 * btnDlClicked; unbind reverses this. The target and the clicked view are kept so unbind can clear
 * both, and it can succeed only once.
 */
package com.mirono.mirono.dialogs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirono.mirono.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View btnDLView;

  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // Searches the dialog's decor view, so the content must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing or the view has
    // another type.
    target.versionInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'versionInfo'", TextView.class);
    target.telegramSupp = Utils.findRequiredViewAsType(source, R.id.supp_telegram, "field 'telegramSupp'", TextView.class);
    target.instagramSupp = Utils.findRequiredViewAsType(source, R.id.supp_instagram, "field 'instagramSupp'", TextView.class);
    target.btnContent = Utils.findRequiredViewAsType(source, R.id.btnDL1, "field 'btnContent'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btnDL, "field 'btnDL' and method 'btnDlClicked'");
    target.btnDL = Utils.castView(view, R.id.btnDL, "field 'btnDL'", RelativeLayout.class);
    btnDLView = view;
    // The debouncing listener ignores repeated rapid taps, so one burst of clicks opens the link
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDlClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // A null target means unbind already ran, so a second call is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionInfo = null;
    target.telegramSupp = null;
    target.instagramSupp = null;
    target.btnContent = null;
    target.btnDL = null;

    // Removing the listener stops the view from calling into the dialog after the bindings are
    // cleared.
    btnDLView.setOnClickListener(null);
    btnDLView = null;
  }
}
