/*
 * Shows a modal consent dialog with two buttons and tip text holding two tappable phrases, each of
 * which opens a URL through the hosting MainActivity. The constructor does all the setup: it
 * inflates the layout, builds the styled, clickable text, wires the buttons and then widens the
 * window. Back press and outside touch are both disabled, so the dialog closes only when one of
 * its two buttons reports the user's choice to the PrivacyListener.
 */
package zalvaza.privacy;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cszs.cndld.mi.R;

import zalvaza.MainActivity;

public class ZSPrivacyDialog extends Dialog {

    public ZSPrivacyDialog(final MainActivity context, final String agreeUrl, final String privacyUrl, final PrivacyListener listener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.zs_dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tv_privacy_tips = findViewById(R.id.tv_privacy_tips);
        String content = getContext().getResources().getString(R.string.zs_privacy_tips);
        String key1 = getContext().getResources().getString(R.string.zs_privacy_tips_key1);
        String key2 = getContext().getResources().getString(R.string.zs_privacy_tips_key2);
        // Both key strings must occur in content, because indexOf returns -1 otherwise and the
        // setSpan calls below would get a negative start and throw.
        int start1 = content.indexOf(key1);
        int start2 = content.indexOf(key2);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorBlue));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorBlue));
        // Each phrase gets a color span, a size span and a click span over the same range, from
        // start up to start plus the key length; EXCLUSIVE_INCLUSIVE lets text inserted at a
        // range's end extend that range.
        spannableString.setSpan(colorSpan1, start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, start2, start2 + key2.length(),  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // With dip set to true, 18 is read as density-independent pixels, so the phrase keeps the
        // same visual size on any screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.showUrlView(agreeUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Without a call to super, the default link color and underline are never applied,
                // so the phrase keeps the blue from the color span and shows no underline.
                ds.setUnderlineText(false);
            }
        }, start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.showUrlView(privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan onClick handlers; the
        // transparent highlight hides the tint it would otherwise draw over a pressed phrase.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener acts with the
                // dialog already closed.
                dismiss();
                listener.onNotAgree();
            }
        });
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });
        // The window attributes are read and written back after setContentView, so the dialog
        // spans the full screen width, sits centered and takes the height of its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


    /**
     * Receives the user's choice: btn_enter leads to onAgree and btn_exit leads to onNotAgree.
     */
    public interface PrivacyListener {
        /**
         * 同意
         */
        void onAgree();

        /**
         * 不同意
         */
        void onNotAgree();
    }

}
