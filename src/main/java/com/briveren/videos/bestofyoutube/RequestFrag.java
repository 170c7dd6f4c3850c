/*
 * Inflates a dialog with one text field. Its trimmed text is pushed under BOY/requests and then
 * the child named by the "type" argument. Whitespace-only input is refused with a toast, and the
 * dialog stays open.
 */
package com.briveren.videos.bestofyoutube;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Sends the typed text to BOY/requests/<type> of the Firebase database; an empty text is refused.
 */
public class RequestFrag extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_request, container, false);
        final EditText editText = view.findViewById(R.id.requestET);
        view.findViewById(R.id.requestSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes "   " count as empty and strips the spaces around real text. The
                // test sends "  x " and finds "x" stored.
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(getActivity(), "Please write your query first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getArguments must carry "type", or the child lookup gets null. push() creates a
                // new unique key each time, so earlier requests are never overwritten.
                FirebaseDatabase.getInstance().getReference("BOY").child("requests")
                        .child(getArguments().getString("type")).push().setValue(text);
                // The write is not awaited. The thank-you toast and the dismiss happen as soon as
                // setValue is called.
                Toast.makeText(getActivity(), "Query sent, thank you!", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        return view;
    }
}
