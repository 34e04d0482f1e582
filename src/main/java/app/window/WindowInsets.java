/*
 * Sets system bar colours and keeps the decor's content view padded clear of the status and
 * navigation bars. applyBarSettings adjusts window flags and colours, stores the caller's per-bar
 * below flags as tags on the decor's first child, then calls updateDecorPadding. That method reads
 * the tags, asks computeBarVisibility which bars show, and schedules a short run of main-thread
 * ticks that set the child's top and bottom padding and clear its margins. Tags on that child are
 * the state shared between calls.
 */
package app.window;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.screen.SystemBars;

import com.ralrolor.last.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public abstract class WindowInsets
{
    /**
     * @return [0]: the status bar is shown, [1]: the navigation bar is shown
     */
    public static boolean[] computeBarVisibility(Window window)
    {
        // Both entries start false, so a null window or null attributes reports neither bar as
        // shown.
        boolean[] result = new boolean[]{false, false};
        if (window == null)
        {
            return result;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null)
        {
            result[0] = (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN;

            ViewGroup decor = (ViewGroup) window.getDecorView();
            // Hide-navigation may be requested on the window attributes or on the decor, so both
            // sources are combined before testing.
            int effectSystemUiVisibility = params.systemUiVisibility | decor.getWindowSystemUiVisibility();
            result[1] = (effectSystemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION &&
                    ((params.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // The last insets are read from the decor's private fields by reflection; when a field is
        // missing or unreadable its value stays 0 and the stack trace is printed.
        View decor = window.getDecorView();
        Class<?> cOfDecorView = decor.getClass();
        String fieldName;

        fieldName = "mLastBottomInset";
        int bottomInset = 0;
        try
        {
            Field field = cOfDecorView.getDeclaredField(fieldName);
            field.setAccessible(true);
            bottomInset = field.getInt(decor);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        fieldName = "mLastRightInset";
        int rightInset = 0;
        try
        {
            Field field = cOfDecorView.getDeclaredField(fieldName);
            field.setAccessible(true);
            rightInset = field.getInt(decor);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        fieldName = "mLastLeftInset";
        int leftInset = 0;
        try
        {
            Field field = cOfDecorView.getDeclaredField(fieldName);
            field.setAccessible(true);
            leftInset = field.getInt(decor);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // the navigation bar may sit on a side in landscape
        if (bottomInset == 0 && rightInset > 0)
        {
            // For example bottom 0 and right 48 give 48; right wins if both sides are set.
            bottomInset = rightInset;
        } else if (bottomInset == 0 && leftInset > 0)
        {
            bottomInset = leftInset;
        }
        // Even when the flags allow it, the navigation bar counts as shown only if some inset was
        // found, so failed reflection on every field reports it hidden.
        result[1] = result[1] && bottomInset > 0;

        return result;
    }

    public static void updateDecorPadding(Window window)
    {
        // Padding and tags all live on the decor's first child, not the decor itself.
        View decor = ((ViewGroup) window.getDecorView()).getChildAt(0);

        Object tagCheckRetry = decor.getTag(R.id.tag_decor_child_check_retry);
        // Cancels any run still pending from an earlier call, so that run stops before this one
        // starts.
        if (tagCheckRetry != null && tagCheckRetry instanceof Disposable)
        {
            Disposable disposablePrev = (Disposable) tagCheckRetry;
            if (!disposablePrev.isDisposed())
            {
                disposablePrev.dispose();
            }
        }

        // A missing tag reads as null, which later leaves that edge's padding untouched.
        Boolean statusBarBelow = (Boolean) decor.getTag(R.id.tag_decor_child_statusbar_below);
        Boolean navigationBelow = (Boolean) decor.getTag(R.id.tag_decor_child_navigation_below);

        // Later calls read these stored values, the caller's choice and not the true forced
        // below.
        decor.setTag(R.id.tag_decor_child_statusbar_below, statusBarBelow);
        decor.setTag(R.id.tag_decor_child_navigation_below, navigationBelow);

        boolean[] barVisibilityResults = WindowInsets.computeBarVisibility(window);
        // A hidden bar needs no room, so for this pass its flag becomes true and its padding 0.
        if (!barVisibilityResults[0])
        {
            statusBarBelow = true;
        }
        // This override also replaces a null flag, so a hidden bar's padding is cleared even when
        // no flag was set.
        if (!barVisibilityResults[1])
        {
            navigationBelow = true;
        }

        // Copies are needed because the anonymous consumer below can only capture effectively
        // final locals.
        final Boolean finalStatusBarBelow = statusBarBelow;
        final Boolean finalNavigationBelow = navigationBelow;

        // re-apply the padding a few times, as the decor may reset it after layout
        decor.setTag(R.id.tag_decor_child_check_retry, Observable.interval(50, 50, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).take(10).subscribe(new Consumer<Long>()
        {
            // Ten ticks at 50 ms intervals run on the main thread, so the padding is rechecked for
            // about half a second.
            private boolean changed = false;

            @Override
            public void accept(Long aLong) throws Exception
            {
                changed = false;

                // Starts from the current padding, so an edge whose flag is null keeps its value.
                int top = decor.getPaddingTop();
                int bottom = decor.getPaddingBottom();

                if (finalStatusBarBelow != null)
                {
                    // A true flag clears the edge to 0; a false flag pads it by the bar height,
                    // e.g. top 0 with a 24-pixel status bar becomes 24. The bottom edge follows
                    // the same rule with the navigation bar height.
                    if (finalStatusBarBelow && top != 0)
                    {
                        top = 0;
                        changed = true;
                    } else if (!finalStatusBarBelow)
                    {
                        int height = SystemBars.getStatusBarHeight(window.getContext());
                        if (top != height)
                        {
                            top = height;
                            changed = true;
                        }
                    }
                }
                if (finalNavigationBelow != null)
                {
                    if (finalNavigationBelow && bottom != 0)
                    {
                        bottom = 0;
                        changed = true;
                    } else if (!finalNavigationBelow)
                    {
                        int height = SystemBars.getNavigationBarHeight(window.getContext());
                        if (bottom != height)
                        {
                            bottom = height;
                            changed = true;
                        }
                    }
                }

                // Padding is written only when an edge differs; left and right are kept as they
                // are.
                if (changed)
                {
                    decor.setPadding(decor.getPaddingLeft(), top, decor.getPaddingRight(), bottom);
                }

                // Top and bottom margins are zeroed on every tick, so padding alone sets the gap;
                // the cast expects the child to have FrameLayout params.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decor.getLayoutParams();
                if (params.topMargin != 0 || params.bottomMargin != 0)
                {
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                    decor.setLayoutParams(params);
                }

            }
        }));
    }

    public static void applyBarSettings(Window window, @Nullable Integer colorStatusBar, @Nullable Integer colorNavigationBar, Boolean statusBarBelow, Boolean navigationBarBelow)
    {
        // Flags are read once before changing them; bar colours take effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flags cleared.
        int flags = window.getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                != WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // A null colour leaves that bar as it is, and a colour equal to the current one is not set
        // again.
        if (colorStatusBar != null && colorStatusBar != window.getStatusBarColor())
        {
            window.setStatusBarColor(colorStatusBar);
        }
        if (colorNavigationBar != null && colorNavigationBar != window.getNavigationBarColor())
        {
            window.setNavigationBarColor(colorNavigationBar);
        }

        View decor = ((ViewGroup) window.getDecorView()).getChildAt(0);
        // Only non-null flags are stored, so null keeps the flag saved by an earlier call.
        if (statusBarBelow != null)
        {
            decor.setTag(R.id.tag_decor_child_statusbar_below, statusBarBelow);
        }
        if (navigationBarBelow != null)
        {
            decor.setTag(R.id.tag_decor_child_navigation_below, navigationBarBelow);
        }

        WindowInsets.updateDecorPadding(window);
    }
}
