package easy.to.read.bible.free;

import android.view.View;
import android.widget.Toast;

/**
 * The buy button: once billing is ready it asks the store for the subscription; before that it
 * shows the error message.
 */
public class BuyClickListener implements View.OnClickListener {

    private final Subscription activity;

    public BuyClickListener(Subscription activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.vandorBlek || !activity.bp.subscribe(activity, Subscription.gruman)) {
            Toast.makeText(activity, R.string.subscribe_error, Toast.LENGTH_LONG).show();
        }
    }
}
