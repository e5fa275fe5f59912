/*
 * Builds an alert-style dialog entirely in code: a full-window translucent dialog whose dark
 * overlay centers a white card holding an optional title, either a custom view or a scrolling
 * message, and up to three equal-width buttons. Builder collects the settings, and create passes
 * it to the private constructor, which calls buildView once to turn them into views. getButton
 * hands back the buttons that buildView stored, so callers can change them after creation. Dialogs
 * made with the public constructor get only the window sizing from init and no content.
 */
package com.obvivio.tw.app.cutw.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class JAlertDialog extends Dialog implements DialogInterface{
    /**
     * Source of all settings; set only by the Builder constructor, and null for dialogs made from
     * a Context alone.
     */
    private JAlertDialog.Builder builder;

    /**
     * Filled by buildView for each button that has text; they stay null otherwise, and getButton
     * returns them.
     */
    private Button positiveButton = null, neutralButton=null, negativeButton=null;

    public JAlertDialog(Context context) {
        // Translucent, titleless theme, so the window itself draws nothing and the overlay built
        // below supplies the dimming.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        init();
    }

    /**
     * Order matters: this(context) runs init first, then builder is stored before buildView reads
     * it.
     */
    private JAlertDialog(JAlertDialog.Builder builder) {
        this(builder.context);
        this.builder = builder;
        buildView();
    }

    protected void init(){
        // Stretches the window to the full screen so the semi-transparent base layer can cover it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void buildView(){
        setCancelable(builder.cancelable);

        if(builder.onShow!=null){
            setOnShowListener( builder.onShow );
        }
        if(builder.onCancel!=null){
            setOnCancelListener( builder.onCancel );
        }

        LinearLayout l_baseLayer = new LinearLayout(getContext());
        l_baseLayer.setLayoutParams(new WindowManager.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ));
        // About 47 percent opaque black (alpha 0x77 of 0xFF), dimming whatever is behind the
        // dialog.
        l_baseLayer.setBackgroundColor(0x77000000);
        l_baseLayer.setGravity(Gravity.CENTER);

        {
            LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The card's width is the screen minus edgeWidth pixels on each side, e.g. 50 on each
            // edge by default; the same margin applies top and bottom.
            l_params.topMargin = builder.edgeWidth;
            l_params.rightMargin = builder.edgeWidth;
            l_params.bottomMargin = builder.edgeWidth;
            l_params.leftMargin = builder.edgeWidth;

            LinearLayout l_containerLayer = new LinearLayout(getContext());
            l_baseLayer.addView(l_containerLayer);
            l_containerLayer.setLayoutParams(l_params);
            l_containerLayer.setBackgroundColor(0xFFFFFFFF);
            l_containerLayer.setOrientation(LinearLayout.VERTICAL);
            // A weight sum of 1 lets the content area, which has weight 1, take the space left
            // between the title and the buttons.
            l_containerLayer.setWeightSum(1);

            // The title row and the 3-pixel rule under it appear only when a title was set.
            if(builder.title != null){
                TextView l_titleTextView = new TextView(getContext());
                l_containerLayer.addView(l_titleTextView);
                l_titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                l_titleTextView.setPadding(50, 30, 50, 30);
                l_titleTextView.setText(builder.title);
                l_titleTextView.setTextSize(24);
                l_titleTextView.setTextColor( 0xFF56D5E8);


                View l_hr = new View(getContext());
                l_containerLayer.addView(l_hr);
                l_hr.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3));
                l_hr.setBackgroundColor(0xFF56D5E8);
            }

            // A custom view wins over the message, which is ignored when both are set. A layout
            // resource id is inflated here with no parent whenever viewResource is not -1.
            if(builder.view != null || builder.viewResource != -1){
                View l_v = builder.view;
                if(builder.viewResource != -1){
                    l_v = LayoutInflater.from(getContext()).inflate(builder.viewResource, null);
                }
                // Zero height with weight 1 makes the view fill the remaining height of the card.
                l_v.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0,
                        1
                ));
                l_containerLayer.addView(l_v);
            }else
            if(builder.message != null) {
                // The message sits inside a ScrollView so that text taller than the space it gets
                // can scroll.
                TextView l_messageTextView = new TextView(getContext());
                l_messageTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1)
                );
                // The larger bottom padding keeps 100 pixels between the text and the rule above
                // the buttons.
                l_messageTextView.setPadding(50, 30, 50, 100);
                l_messageTextView.setGravity(builder.mesageGravity);
                l_messageTextView.setText(builder.message);
                l_messageTextView.setTextSize(builder.messageTextSize);
                l_messageTextView.setTextColor(builder.messageColor);

                ScrollView l_scroll = new ScrollView(getContext());
                l_scroll.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1));
                l_containerLayer.addView(l_scroll);
                l_scroll.addView(l_messageTextView);


            }

            // The button bar and the rule above it exist only when at least one button has text.
            if(
                    builder.positiveButtonText != null
                || builder.neutralButtonText != null
                || builder.negativeButtonText != null
            ){
                View l_hr = new View(getContext());
                l_containerLayer.addView(l_hr);
                l_hr.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        3));
                l_hr.setBackgroundColor(0xFF56D5E8);

                LinearLayout l_buttonContainer = new LinearLayout(getContext());
                l_containerLayer.addView(l_buttonContainer);
                l_buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                l_buttonContainer.setBackgroundColor(0xFFF9F9F9);
                l_buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

                // Used by buttons that have text but no listener, so a click then just closes the
                // dialog.
                final View.OnClickListener defaultClickAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                };

                // Buttons appear left to right as positive, neutral, negative, each with width 0
                // and weight 1 so they share the bar equally, e.g. a third each when all three are
                // set.
                if(builder.positiveButtonText != null){
                    Button l_positiveButton = new Button(getContext());
                    positiveButton = l_positiveButton;
                    l_buttonContainer.addView(l_positiveButton);
                    l_positiveButton.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1));
                    l_positiveButton.setBackgroundColor(Color.TRANSPARENT);
                    l_positiveButton.setGravity(Gravity.CENTER);
                    l_positiveButton.setPadding(30, 30, 30, 30);
                    l_positiveButton.setText(builder.positiveButtonText);
                    l_positiveButton.setTextSize(15);
                    l_positiveButton.setTextColor(0xFF56D5E8);
                    l_positiveButton.setClickable(true);
                    // A supplied listener replaces the default, so the dialog stays open unless
                    // the listener calls dismiss itself.
                    if(builder.positiveOnClick != null){
                        l_positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.positiveOnClick.onClick(JAlertDialog.this, BUTTON_POSITIVE);
                            }
                        });
                    }else{
                        l_positiveButton.setOnClickListener( defaultClickAction );
                    }

                    // A vertical divider follows the positive button only if another button comes
                    // after it, so a lone button has none.
                    if(builder.neutralButtonText != null || builder.negativeButtonText != null){
                        View l_hr2 = new View(getContext());
                        l_buttonContainer.addView(l_hr2);
                        l_hr2.setLayoutParams(new LinearLayout.LayoutParams(
                                3,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        l_hr2.setBackgroundColor(0xFF56D5E8);
                    }
                }

                if(builder.neutralButtonText != null){
                    Button l_neutralButton = new Button(getContext());
                    neutralButton = l_neutralButton;
                    l_buttonContainer.addView(l_neutralButton);
                    l_neutralButton.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1));
                    l_neutralButton.setBackgroundColor(Color.TRANSPARENT);
                    l_neutralButton.setGravity(Gravity.CENTER);
                    l_neutralButton.setPadding(30, 30, 30, 30);
                    l_neutralButton.setText(builder.neutralButtonText);
                    l_neutralButton.setTextSize(15);
                    l_neutralButton.setTextColor(0xFF56D5E8);
                    l_neutralButton.setClickable(true);
                    if(builder.neutralOnClick != null){
                        l_neutralButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.neutralOnClick.onClick(JAlertDialog.this, BUTTON_NEUTRAL);
                            }
                        });
                    }else{
                        l_neutralButton.setOnClickListener( defaultClickAction );
                    }

                    // A divider goes between neutral and negative only when a negative button
                    // follows.
                    if( builder.negativeButtonText != null){
                        View l_hr2 = new View(getContext());
                        l_buttonContainer.addView(l_hr2);
                        l_hr2.setLayoutParams(new LinearLayout.LayoutParams(
                                3,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        l_hr2.setBackgroundColor(0xFF56D5E8);
                    }
                }

                if(builder.negativeButtonText != null){
                    Button l_negativeButton = new Button(getContext());
                    negativeButton = l_negativeButton;
                    l_buttonContainer.addView(l_negativeButton);
                    l_negativeButton.setLayoutParams(new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1));
                    l_negativeButton.setBackgroundColor(Color.TRANSPARENT);
                    l_negativeButton.setGravity(Gravity.CENTER);
                    l_negativeButton.setPadding(30, 30, 30, 30);
                    l_negativeButton.setText(builder.negativeButtonText);
                    l_negativeButton.setTextSize(15);
                    l_negativeButton.setTextColor(0xFF56D5E8);
                    l_negativeButton.setClickable(true);
                    if(builder.negativeOnClick != null){
                        l_negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.negativeOnClick.onClick(JAlertDialog.this, BUTTON_NEGATIVE);

                            }
                        });
                    }else{
                        l_negativeButton.setOnClickListener( defaultClickAction );
                    }
                }
            }
        }

        // The base layer becomes the whole content view; everything built above hangs off it.
        setContentView(l_baseLayer);
    }

    /**
     * Returns the stored positive, neutral or negative button, or null for one that was not
     * configured. Any other value of which gets a new Button that is not part of the dialog, so
     * changes to it have no visible effect.
     */
    public View getButton(int which){
        Button target_button;
        switch(which){
            case BUTTON_POSITIVE: target_button = positiveButton; break;
            case BUTTON_NEUTRAL: target_button = neutralButton; break;
            case BUTTON_NEGATIVE: target_button = negativeButton; break;
            default: target_button = new Button(getContext()); break;
        }
        return target_button;
    }


    /**
     * Holds the settings with their defaults; every setter returns this for chaining, and nothing
     * is applied until create.
     */
    public static class Builder{
        private Context context;

        /**
         * Margin in pixels around the card on all four sides; it has no setter, so it is always
         * 50.
         */
        private int edgeWidth = 50;
        private boolean cancelable = true;
        private String title = null;
        private String message = null;
        /**
         * Top-left alignment of the message text by default, changed by setMessageGravity.
         */
        private int mesageGravity = Gravity.LEFT | Gravity.TOP;
        private int messageColor = 0xFF000000;
        /**
         * Passed to TextView.setTextSize(float), which treats the value as sp.
         */
        private float messageTextSize = 20;
        private String positiveButtonText = null;
        private DialogInterface.OnClickListener positiveOnClick = null;
        private String negativeButtonText = null;
        private DialogInterface.OnClickListener negativeOnClick = null;
        private String neutralButtonText = null;
        private DialogInterface.OnClickListener neutralOnClick = null;
        private OnShowListener onShow = null;
        private OnCancelListener onCancel = null;

        private View view = null;
        /**
         * -1 means no layout resource; each setView overload clears the other's field, so the last
         * call decides which one is used.
         */
        private int viewResource = -1;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder setCancelable(boolean calcelable){
            this.cancelable = calcelable;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity){
            this.mesageGravity = gravity;
            return this;
        }

        public Builder setMessageColor(int color){
            this.messageColor = color;
            return this;
        }

        public Builder setMessageTextSize(float size){
            this.messageTextSize = size;
            return this;
        }

        public Builder setView(View view){
            this.view = view;
            this.viewResource = -1;
            return this;
        }

        public Builder setView(int resourcesId){
            this.view = null;
            this.viewResource = resourcesId;
            return this;
        }

        /**
         * A null text leaves the button out; text with a null listener gives a button that simply
         * dismisses.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener onClick){
            this.positiveButtonText = text;
            this.positiveOnClick = onClick;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener onClick){
            this.negativeButtonText = text;
            this.negativeOnClick = onClick;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener onClick){
            this.neutralButtonText = text;
            this.neutralOnClick = onClick;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShow){
            this.onShow = onShow;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancel){
            this.onCancel = onCancel;
            return this;
        }

        public JAlertDialog create(){
            return new JAlertDialog(this);
        }

        /**
         * Creates and shows the dialog but returns nothing; to keep a reference, e.g. for
         * getButton, call create and show the result yourself.
         */
        public void show() {

            create().show();

        }
    }
}
