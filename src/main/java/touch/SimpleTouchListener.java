/*
 * Adapts ItemTouchListener for callers that only need child taps: the other three callbacks do
 * nothing and onItemChildClick passes its arguments unchanged to onChildClicked.
 */
package touch;

import android.view.View;

import o000O0O0.OooO00o_2;

public abstract class SimpleTouchListener extends ItemTouchListener {


    @Override
    public void onItemLongClick(OooO00o_2 adapter, View view, int position) {

    }

    @Override
    public void onItemClick(OooO00o_2 adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(OooO00o_2 adapter, View view, int position) {
        onChildClicked(adapter, view, position);
    }

    @Override
    public void onItemChildLongClick(OooO00o_2 adapter, View view, int position) {
    }


    public abstract void onChildClicked(OooO00o_2 adapter, View view, int position);


}
