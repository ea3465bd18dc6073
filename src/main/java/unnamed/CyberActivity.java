package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's own Activity base: an AppCompat activity on the app theme, whose back handling goes
 * through getOnBackPressedDispatcher. Dialogs built inside it keep the activity's theme.
 */
public abstract class CyberActivity extends AppCompatActivity {
}
