/*
 * Maps the app's bound layouts to their generated binding classes in both directions: a layout id
 * plus an inflated root view gives a new binding, and a root tag gives back its layout id. LAYOUTS
 * and TAGS are parallel arrays, so one index ties together a layout id, its expected tag and the
 * matching case of the switch in getDataBinder. Both lookups are linear scans over twelve entries.
 */
package com.solnotor.mywellness;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.binding.ActionButtonBinding;
import com.solnotor.mywellness.binding.AddExerciseItemBindingImpl;
import com.solnotor.mywellness.binding.BluetoothDeviceBinding;
import com.solnotor.mywellness.binding.ChallengeDetailsBinding;
import com.solnotor.mywellness.binding.ExerciseItemBinding;
import com.solnotor.mywellness.binding.ExercisesScreenBinding;
import com.solnotor.mywellness.binding.HeartRateBinding;
import com.solnotor.mywellness.binding.ProgressTextBindingImpl;
import com.solnotor.mywellness.binding.RoutineDetailBinding;
import com.solnotor.mywellness.binding.WorkoutInfoBinding;
import com.solnotor.mywellness.binding.WorkoutSessionCompletedBindingImpl;
import com.solnotor.mywellness.binding.WorkoutSessionRoundsBinding;

/**
 * The app's data-binding mapper, as the data-binding compiler writes it: creates the binding
 * class of each layout whose root carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Index i pairs with TAGS[i] and with case i of getDataBinder, so a new layout must go at the
     * same position in both arrays and in the switch.
     */
    private static final int[] LAYOUTS = {
            R.layout.view_action_button, R.layout.item_bluetooth_device, R.layout.item_challenge_details,
            R.layout.item_workout_exercise, R.layout.activity_exercises_screen, R.layout.view_heart_rate,
            R.layout.activity_routine_detail, R.layout.view_workout_info, R.layout.view_workout_session_rounds,
            R.layout.view_progress_text, R.layout.fragment_workout_session_completed,
            R.layout.listitem_tg_workout_engine_viewer_add_exercise,
    };

    /**
     * The tag each layout's root view must carry, stored at the same index as its layout id.
     */
    private static final String[] TAGS = {
            "layout/view_action_button_0", "layout/item_bluetooth_device_0", "layout/item_challenge_details_0",
            "layout/item_workout_exercise_0", "layout/activity_exercises_screen_0", "layout/view_heart_rate_0",
            "layout/activity_routine_detail_0", "layout/view_workout_info_0", "layout/view_workout_session_rounds_0",
            "layout/view_progress_text_0", "layout/fragment_workout_session_completed_0",
            "layout/listitem_tg_workout_engine_viewer_add_exercise_0",
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int index = indexOf(layoutId);
        // An id that is not in LAYOUTS gives -1, and the method returns null before it reads the
        // view's tag.
        if (index < 0) return null;
        Object tag = view.getTag();
        // A known layout whose root has no tag throws here instead of returning null.
        if (tag == null) throw new RuntimeException("view must have a tag");
        // The tag must match exactly. For example, asking for R.layout.view_heart_rate (index 5)
        // with a root tagged "layout/view_workout_info_0" throws here.
        if (!TAGS[index].equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS[index] + " is invalid. Received: " + tag);
        }
        // The case numbers follow the array order, so index 3 (item_workout_exercise) creates
        // ExerciseItemBinding.
        switch (index) {
            case 0: return new ActionButtonBinding(component, view);
            case 1: return new BluetoothDeviceBinding(component, view);
            case 2: return new ChallengeDetailsBinding(component, view);
            case 3: return new ExerciseItemBinding(component, view);
            case 4: return new ExercisesScreenBinding(component, view);
            case 5: return new HeartRateBinding(component, view);
            case 6: return new RoutineDetailBinding(component, view);
            case 7: return new WorkoutInfoBinding(component, view);
            case 8: return new WorkoutSessionRoundsBinding(component, view);
            case 9: return new ProgressTextBindingImpl(component, view);
            case 10: return new WorkoutSessionCompletedBindingImpl(component, view);
            // Only index 11, the add-exercise list item, reaches the default, because indexOf
            // returns at most LAYOUTS.length - 1.
            default: return new AddExerciseItemBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // none of the app's bound layouts has a merge root
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Looks up the layout id from a root tag. A null tag skips the loop and gives 0.
        for (int i = 0; tag != null && i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) return LAYOUTS[i];
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable ids are mapped, so every id converts to null.
        return null;
    }

    /**
     * Returns the position of the first entry equal to layoutId, or -1 if none matches.
     */
    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) return i;
        }
        return -1;
    }
}
