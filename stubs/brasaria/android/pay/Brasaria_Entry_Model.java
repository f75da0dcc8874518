// Stand-in for the publisher's SDK: holds the activity that the SDK was last given.
package brasaria.android.pay;

import android.app.Activity;

public class Brasaria_Entry_Model {
	public static Activity mActivity;
}
