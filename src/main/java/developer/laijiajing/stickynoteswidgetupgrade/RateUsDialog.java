/*
 * Builds the rating prompt on the platform Dialog and wires both buttons in the constructor, so
 * the dialog is ready to show as soon as it is constructed.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Asks the user to rate the app. Only its two buttons close it: "rate" opens the app's store page
 * and records in the "rate_us_dialog" preferences that the user rated, so WidgetConfig asks no
 * more; "later" leaves that flag as it is.
 */
public class RateUsDialog extends Dialog
{
    public RateUsDialog(final Context context)
    {
        super(context);
        setContentView(R.layout.rate_us_dialog);

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag goes into the application context's preferences, so it lands in the
                // same file whichever activity hosts the dialog. commit writes it synchronously,
                // before the store page is opened.
                context.getApplicationContext().getSharedPreferences("rate_us_dialog", Context.MODE_PRIVATE).edit()
                        .putBoolean("user_rated", true).commit();
                // The market URI is built from the running package name, so it names this build's
                // own package id. Because the flag is saved first, it stays set whatever this
                // start does.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
                // Dismissing last keeps the dialog open until both the save and the start have
                // run.
                dismiss();
            }
        });

        findViewById(R.id.later).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }
}
