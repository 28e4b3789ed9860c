/*
 * Assigns the three views of SplashScreenActivity, looked up by ID from a source view, and clears
 * them again on unbind.
 */
package com.mirono.mirono.splashScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mirono.mirono.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_wheel, "field 'loadingProgressbar'", RoundCornerProgressBar.class);
    target.bg_view = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bg_view'", ImageView.class);
    target.loadingTV = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind fails here rather than passing silently, because the first call set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressbar = null;
    target.bg_view = null;
    target.loadingTV = null;
  }
}
