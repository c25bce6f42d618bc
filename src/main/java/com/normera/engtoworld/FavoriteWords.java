/*
 * Lists the stored favourite entries. On creation it opens the private "Fav" database and makes
 * sure the liste table exists. It then copies every word row into a plain string adapter, in the
 * order the query returns them, and attaches the adapter to the list view.
 */
package com.normera.engtoworld;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FavoriteWords extends AppCompatActivity
{
    public ListView favListe;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_words);
        favListe=findViewById(R.id.favListe);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
        SQLiteDatabase database = this.openOrCreateDatabase("Fav",MODE_PRIVATE,null);
        // On a fresh install nothing was added yet, so the table may not exist.
        database.execSQL("CREATE TABLE IF NOT EXISTS liste (word VARCHAR NOT NULL UNIQUE)");
        Cursor cursor = database.rawQuery("SELECT word FROM liste", null);
        while (cursor.moveToNext())
        {
            adapter.add(cursor.getString(0));
        }
        // Each row's text is already copied into the adapter, so the cursor and database can be
        // closed before the list is bound.
        cursor.close();
        database.close();
        favListe.setAdapter(adapter);
    }
}
