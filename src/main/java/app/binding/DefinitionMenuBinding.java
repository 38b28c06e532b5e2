/*
 * Gives typed access to a menu layout whose ConstraintLayout root holds a close image, a label and
 * a RadioGroup with four RadioButtons. bind looks up all seven children by id in a fixed order and
 * hands them to the constructor. The first id not found ends the lookups and is named in a
 * NullPointerException, so bind never returns a binding with a null field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixmevik.intelligence.library.R;

public final class DefinitionMenuBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeMenuIv;

  @NonNull
  public final RadioButton definition1Btn;

  @NonNull
  public final RadioButton definition2Btn;

  @NonNull
  public final RadioButton definition3Btn;

  @NonNull
  public final RadioButton definition4Btn;

  @NonNull
  public final RadioGroup definitionGroup;

  @NonNull
  public final TextView labelTv;

  public DefinitionMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeMenuIv, @NonNull RadioButton definition1Btn,
      @NonNull RadioButton definition2Btn, @NonNull RadioButton definition3Btn,
      @NonNull RadioButton definition4Btn, @NonNull RadioGroup definitionGroup,
      @NonNull TextView labelTv) {
    this.rootView = rootView;
    this.closeMenuIv = closeMenuIv;
    this.definition1Btn = definition1Btn;
    this.definition2Btn = definition2Btn;
    this.definition3Btn = definition3Btn;
    this.definition4Btn = definition4Btn;
    this.definitionGroup = definitionGroup;
    this.labelTv = labelTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefinitionMenuBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.close_menu_iv;
      ImageView closeMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (closeMenuIv == null) {
        break missingId;
      }

      id = R.id.definition1_btn;
      // Each button is found by its own id through rootView rather than through definitionGroup,
      // so the lookup succeeds wherever the button sits below the root.
      RadioButton definition1Btn = ViewBindings.findChildViewById(rootView, id);
      if (definition1Btn == null) {
        break missingId;
      }

      id = R.id.definition2_btn;
      RadioButton definition2Btn = ViewBindings.findChildViewById(rootView, id);
      if (definition2Btn == null) {
        break missingId;
      }

      id = R.id.definition3_btn;
      RadioButton definition3Btn = ViewBindings.findChildViewById(rootView, id);
      if (definition3Btn == null) {
        break missingId;
      }

      id = R.id.definition4_btn;
      RadioButton definition4Btn = ViewBindings.findChildViewById(rootView, id);
      if (definition4Btn == null) {
        break missingId;
      }

      id = R.id.definition_group;
      RadioGroup definitionGroup = ViewBindings.findChildViewById(rootView, id);
      if (definitionGroup == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a ConstraintLayout, even after all
      // seven lookups succeeded.
      return new DefinitionMenuBinding((ConstraintLayout) rootView, closeMenuIv, definition1Btn,
          definition2Btn, definition3Btn, definition4Btn, definitionGroup, labelTv);
    }
    // Reached only by a break; the resource name of the failing id becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
