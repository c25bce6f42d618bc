/*
 * Shows a searchable list of words and, when one is tapped, displays its meaning from a parallel
 * string array and plays a matching sound resource. Typing in the search box narrows the list
 * through the ListView's built-in text filter. The options menu opens the favorites or about
 * screens, ends the process, or saves the selected word and meaning to a private SQLite database
 * named "Fav". The click handler sets kelime and anlami, which the add-to-favorites item and the
 * sound button then read.
 */
package com.normera.engtoworld;

import android.content.Intent;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener

{
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opened and closed again for each add, so it is not held open between menu taps.
     */
    static SQLiteDatabase database;
    String anlami;

    @Override
    public  boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId()==R.id.fav)
        {
            Intent fav_act= new Intent(getApplicationContext(), FavoriteWords.class);
            startActivity(fav_act);
        }

        // kelime stays null until a list item has been tapped, so adding does nothing before the
        // first selection.
        if (item.getItemId()==R.id.add_fav && kelime!=null)
        {
            try
            {
                database = this.openOrCreateDatabase("Fav",MODE_PRIVATE,null);
                // Because of the UNIQUE constraint, inserting an entry that is already stored
                // throws, and the inner catch reports it as already available.
                database.execSQL("CREATE TABLE IF NOT EXISTS liste (word VARCHAR NOT NULL UNIQUE)");
                try {
                    // The stored text joins word and meaning with a separator, so uniqueness
                    // applies to the pair rather than to the word alone.
                    database.execSQL("INSERT INTO liste (word) VALUES (?)", new Object[]{kelime +"  :   " + anlami});
                    Toast.makeText(getApplicationContext(),"ADDED",Toast.LENGTH_LONG).show();
                }
                catch (Exception exception)
                {
                    Toast.makeText(getApplicationContext(),"AVAILABLE",Toast.LENGTH_LONG).show();
                }
                database.close();
            }
            catch (Exception exception)
            {
                Toast.makeText(getApplicationContext(),"ERROR",Toast.LENGTH_LONG).show();
            }
        }

        if (item.getItemId()==R.id.about)
        {
            Intent about_act= new Intent(getApplicationContext(), AboutPage.class);
            startActivity(about_act);
        }

        if (item.getItemId()==R.id.exit)
        {
            // The task is sent to the background first, then the process is killed outright.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        return super.onOptionsItemSelected(item);
    }

    String[] kelime_listesi;

    /**
     * Holds sound resource ids at the same index as the matching word in kelime_listesi, for at
     * most 5000 entries.
     */
    final int[] konum= new int[5000];

    public TextView textView;

    public SearchView arama_kutusu;

    public ListView mListe;

    List<Integer> onceki= new ArrayList<Integer>();

    MediaPlayer ses;

    String kelime;

    Button btn_ses;

    CheckBox sound;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        kelime_listesi = getResources().getStringArray(R.array.kelimeler_array);
        onceki.add(-1);
        textView=findViewById(R.id.textView);
        arama_kutusu=findViewById(R.id.arama_kutusu);
        mListe=findViewById(R.id.mListe);
        sound=findViewById(R.id.checkBox);
        btn_ses=findViewById(R.id.button_ses);
        sound.setChecked(true);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1,kelime_listesi);
        mListe.setAdapter(adapter);
        // Lets setFilterText in onQueryTextChange narrow the adapter's rows.
        mListe.setTextFilterEnabled(true);

        TypedArray sesler= getResources().obtainTypedArray(R.array.ses_array);
        for (int i=0;i<sesler.length();i++)
        {
            // A missing resource gives 0 as the id.
            konum[i]= sesler.getResourceId(i,0);
        }
        // The TypedArray must be recycled once its ids have been copied into konum.
        sesler.recycle();

        setupArama();

        mListe.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // With a filter active, the position refers to the filtered rows, so the loop
                // below finds the word's index in the full array.
                Object secilendeger= mListe.getItemAtPosition(position);
                kelime=secilendeger.toString();

                String[] anlamlar=getResources().getStringArray(R.array.anlam_array);
                for (int i=0;i<kelime_listesi.length;i++)
                {
                    // This compares references, so a match depends on the adapter returning the
                    // same String objects that are held in kelime_listesi.
                    if (kelime_listesi[i]==secilendeger.toString())
                    {
                        textView.setText(anlamlar[i]);
                        anlami=anlamlar[i];
                        // The previous player is released before a new one is created, so only one
                        // is held at a time.
                        if (ses!=null) ses.release();
                        ses=MediaPlayer.create(getApplicationContext(),konum[i]);
                        if (sound.isChecked())
                        {
                            ses.start();
                            // The replay button is enabled only after a sound has played with the
                            // checkbox on.
                            btn_ses.setEnabled(true);
                        }
                        break;
                    }
                }
            }
        });


        btn_ses.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (sound.isChecked())
                {
                    ses.start();
                }
            }
        });

    }

    private void setupArama()
    {
        arama_kutusu.setIconifiedByDefault(false);
        arama_kutusu.setOnQueryTextListener(this);
        arama_kutusu.setSubmitButtonEnabled(true);
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // An empty query removes the filter and shows the whole list again.
        if (TextUtils.isEmpty(newText))
        {
            mListe.clearTextFilter();
        }
        else
        {
            mListe.setFilterText(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves submission to the default handling, since filtering already
        // happens as the text changes.
        return false;
    }
}
