/*
 * Shows the updateforphoneos layout as a plain screen that only inflates its layout on creation.
 */
package mtools.appupdate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvara.softwareupdate.R;

public class UpdateForPhoneOS extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateforphoneos);

    }

}
