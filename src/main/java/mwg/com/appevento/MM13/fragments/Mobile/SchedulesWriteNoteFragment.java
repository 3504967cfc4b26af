/*
 * Lets the user write or edit the note for one schedule event. The creator sets mScheduleEventId
 * and mScheduleEventTitle before the view is created: onCreateView loads any stored note for that
 * id, and onViewCreated shows the title and prefills the text. Saving creates the note on first
 * use, stores the text and closes the screen. Cancelling closes without saving. Either way the
 * keyboard is hidden and the fragment is removed through the hosting NavigationActivity.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.entities.Schedules.ScheduleNotes;
import mwg.com.appevento.MM13.utils.EditTextUtil;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SchedulesWriteNoteFragment extends RoboFragment {

    /**
     * Public fields instead of arguments; they are read in onCreateView and onViewCreated, so they
     * are set before the fragment is shown.
     */
    public int mScheduleEventId;
    public String mScheduleEventTitle;

    private ScheduleNotes note;

    @InjectView(R.id.note_txt_title)
    private TextView txtTitle;

    @InjectView(R.id.note_btn_save)
    private Button btnSalvar;

    @InjectView(R.id.note_btn_cancel)
    private Button btnCancelar;

    @InjectView(R.id.edt_note)
    private EditText edtNote;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before inflating. It is null when no note is stored for this event id.
        note = ScheduleNotes.getScheduleNotes(mScheduleEventId);

        return inflater.inflate(R.layout.fragment_write_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is prefilled only when the stored text is non-empty.
        if(note != null && !TextUtils.isEmpty(note.getNote())) {
            edtNote.setText(note.getNote());
        }

        txtTitle.setText(mScheduleEventTitle);

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    private void saveNote() {
        // The first save creates a note tied to the event id and title. Later saves overwrite the
        // text of the same object, including with empty text.
        if(note == null) {
            note = new ScheduleNotes();
            note.setScheduleEventId(mScheduleEventId);
            note.setScheduleEventTitle(mScheduleEventTitle);
        }

        note.setNote(edtNote.getText().toString());
        note.save();
        closeScreen();
    }

    private void closeScreen() {
        // The keyboard is hidden through edtNote before the fragment is removed. The cast requires
        // the host activity to be a NavigationActivity.
        EditTextUtil.hiddenKeyboard(getActivity(), edtNote);
        ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
    }
}
