/*
 * Answers each widget's list-adapter request with a new RVF built from the requesting intent.
 */
package developer.laijiajing.stickynoteswidgetupgrade;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RVS extends RemoteViewsService
{
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent i)
    {
        return new RVF(getApplicationContext(),i);
    }
}
