/*
 * Builds the start screen in code as a vertical column of buttons, each starting its activity.
 * names and screens are matched by index, so both must keep the same length and order.
 */
package zalvilor.yemoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The start: opens the notifications, clients and daily entries screens.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = {"الاشعارات", "العملاء", "اليوميات"};
        final Class<?>[] screens = {NotesActivity.class, ClientsActivity.class, DailyActivity.class};
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < names.length; i++) {
            // Copying the class into a final local gives each listener its own screen, since the
            // anonymous class cannot capture the loop index.
            final Class<?> screen = screens[i];
            Button button = new Button(this);
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
