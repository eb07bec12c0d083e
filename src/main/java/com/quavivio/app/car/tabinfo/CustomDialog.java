/*
 * Reusable confirmation dialog built from a single inflated layout, with a title, optional logo,
 * body text, sure and cancel buttons, and an optional bottom close row. The constructor inflates
 * the layout and looks up every view once; the builder-style setters then change those views and
 * return the dialog so calls can be chained before show(). The logo starts hidden with the text
 * centered, and setContentVisibility keeps text gravity tied to the logo's visibility. Listeners
 * passed to the setters replace the defaults that initViews and setBottomAction install.
 */
package com.quavivio.app.car.tabinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class CustomDialog extends Dialog {

    private TextView title = null;
    private TextView text = null;
    private ImageView logo = null;
    private TextView sureButton = null;
    private TextView cancelButton = null;
    private ImageView closeImage;
    private TextView bottomText;

    /**
     * Uses the delete_dialog style as the default theme.
     */
    public CustomDialog(Context context) {
        this(context, R.style.delete_dialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);

        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent, so it takes only the dialog window as its root
        // once setContentView is called.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog, null);
        setContentView(view);

        title = (TextView) view.findViewById(R.id.dialog_title);
        logo = (ImageView) view.findViewById(R.id.dialog_log);
        text = (TextView) view.findViewById(R.id.dialog_text);
        sureButton = (TextView) view.findViewById(R.id.dialog_sure);
        cancelButton = (TextView) view.findViewById(R.id.dialog_cancel);
        closeImage = (ImageView) view.findViewById(R.id.imageRightClose);
        bottomText = (TextView) view.findViewById(R.id.textBottom);

        // Starts with the logo hidden and the text centered, so a dialog that sets no logo shows
        // centered text.
        setContentVisibility(View.GONE);
        // The cancel button gets a DialogDismissListener bound to this dialog by default;
        // setCancelListener replaces it.
        cancelButton.setOnClickListener(new DialogDismissListener(this));
    }

    public CustomDialog setTitleText(String content) {
        title.setText(content);
        return this;
    }

    public CustomDialog setTitleText(int resid) {
        title.setText(resid);
        return this;
    }

    /**
     * setContentVisibility also sets the text gravity, so calling it after this method overrides
     * the gravity set here.
     */
    public CustomDialog setTextGravity(int gravity) {
        text.setGravity(gravity);
        return this;
    }

    public CustomDialog setText(String content) {
        text.setText(content);
        return this;
    }

    public CustomDialog setText(int resid) {
        text.setText(resid);
        return this;
    }

    public CustomDialog setSureText(String content) {
        sureButton.setText(content);
        return this;
    }

    public CustomDialog setSureText(int resid) {
        sureButton.setText(resid);
        return this;
    }

    public CustomDialog setCancelText(String content) {
        cancelButton.setText(content);
        return this;
    }

    public CustomDialog setCancelText(int resid) {
        cancelButton.setText(resid);
        return this;
    }

    /**
     * Unlike setContentVisibility, this shows the logo without changing the text gravity, so the
     * text stays centered unless the gravity is changed separately.
     */
    public CustomDialog setLogo(Drawable drawable) {
        logo.setVisibility(View.VISIBLE);
        logo.setImageDrawable(drawable);
        return this;
    }

    public CustomDialog setLogoRes(int resid) {
        logo.setVisibility(View.VISIBLE);
        logo.setImageResource(resid);
        return this;
    }

    public CustomDialog setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
        return this;
    }

    /**
     * Returns the same dialog so the call can be chained like the other setters.
     */
    public CustomDialog setContentVisibility(int visibility) {
        // The text is centered while the logo is hidden
        if (visibility == View.GONE) {
            text.setGravity(Gravity.CENTER);
        } else {
            text.setGravity(Gravity.LEFT);
        }

        logo.setVisibility(visibility);
        return this;
    }

    public CustomDialog setSureListener(View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the bottom image and text; a resource id of zero or less keeps the layout's own text
     * or image. For example, setBottomAction(0, imgRes) changes only the image.
     */
    public CustomDialog setBottomAction(int textRes, int imgRes) {
        closeImage.setVisibility(View.VISIBLE);
        bottomText.setVisibility(View.VISIBLE);
        if(textRes > 0)
            bottomText.setText(textRes);
        if(imgRes > 0)
            closeImage.setImageResource(imgRes);

        // These listeners are created on every call and replace any listener set earlier, so call
        // setBottomListener after this method to keep a custom handler.
        closeImage.setOnClickListener(new DialogCloseListener(this));

        bottomText.setOnClickListener(new DismissClickListener(this));

        return this;
    }

    public void setBottomListener(View.OnClickListener listener){
        // The null check only matters if the layout lacks the textBottom view.
        if(bottomText != null){
            bottomText.setOnClickListener(listener);
        }
    }

    public void setSureColor(int color){
        // Expects a color resource id, which it resolves through Resources, not a raw ARGB value.
        sureButton.setTextColor(getContext().getResources().getColor(color));
    }

    public void setCancelColor(int color){
        cancelButton.setTextColor(getContext().getResources().getColor(color));
    }
}
