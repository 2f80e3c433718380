// Stand-in for the host app's BackupImageView: an image view that shows the image it is given.
package org.telegram.ui.Components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BackupImageView extends AppCompatImageView {
    public BackupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
