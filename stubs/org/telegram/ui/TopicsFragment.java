// Stand-in for the host app's TopicsFragment (a forum's topic list); forums are not carried here.
package org.telegram.ui;

import org.telegram.ui.ActionBar.BaseFragment;

public class TopicsFragment extends BaseFragment {
}
