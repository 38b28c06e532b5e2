package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a view of a binding's layout by id, among the root's children.
 */
public class ViewFinder {

    public static View findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
