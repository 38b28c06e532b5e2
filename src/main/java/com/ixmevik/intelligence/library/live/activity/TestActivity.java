/*
 * Test entry screen that reads a room ID and a user ID from two text fields. On the join button it
 * starts VideoCallingActivity with them as the room_id and user_id extras.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.base.BaseActivity;

public class TestActivity  extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        EditText editRoomId = findViewById(R.id.input_room_id);
        EditText editUserId = findViewById(R.id.input_user_id);
        Button roomInButton = findViewById(R.id.room_in);

        roomInButton.setOnClickListener(view -> joinRoom(editRoomId, editUserId, view));
    }

    private void joinRoom(EditText editRoomId, EditText editUserId, View view){
        Intent intent = new Intent(TestActivity.this, VideoCallingActivity.class);
        // The text is passed as typed. VideoCallingActivity parses room_id as an integer and
        // finishes with a toast if that fails.
        intent.putExtra("room_id",editRoomId.getText().toString());
        intent.putExtra("user_id",editUserId.getText().toString());
        startActivity(intent);
    }
}
