/*
 * A Runnable with two behaviors chosen by its constructor. It either repeats one vertical mouse
 * scroll step through a ConfigHolder's handler, or notifies a copied list of scroll listeners that
 * scrolling started or stopped. mode records which constructor ran, and run switches on it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class
DispatchTask implements Runnable
{
    public final
    int    mode;
    public final
    Object object;
    public final
    int    index;

    public
    DispatchTask(ConfigHolder object, int index)
    {
        mode      = 0;
        this.object = object;
        this.index  = index;
    }

    public
    DispatchTask(List<ScrollListener> callbacks, int index, @SuppressWarnings("unused")
                        Throwable t)
    {
          mode         = 1;
                ArgumentChecks.checkNotNull("initCallbacks cannot be null", callbacks);
          this.object  = new ArrayList<ScrollListener>(callbacks);// callbacks defensive copy
          this.index    = index;
    }

    @Override
    public final
    void run()
    {
        switch( mode )
        {
            case 0 :
            {
                ConfigHolder vhw = (ConfigHolder) object;
                // index is narrowed to a byte, so only its low eight bits reach mouseVScroll.
                vhw.input.mouseVScroll((byte) index);
                // Re-posts this same task after SCROLL_INTERVAL, so the scroll repeats until the
                // task is removed from the handler.
                vhw.handler.postDelayed(this, ConfigHolder.SCROLL_INTERVAL);
                break;
            }

            default :
            {
                List<ScrollListener> onScrollListeners = (ArrayList<ScrollListener>) object;
                int       size                  = onScrollListeners.size();
                // index 1 means stop; any other value, such as 0, means start.
                if( index != 1 )
                {
                    for( int i = 0 ; i < size ; i++ )
                        onScrollListeners.get(i).onStart();
                }
                else
                {
                    for( int i = 0 ; i < size ; i++ )
                        onScrollListeners.get(i).onStop();
                }
                break;
            }
        }
    }
}
