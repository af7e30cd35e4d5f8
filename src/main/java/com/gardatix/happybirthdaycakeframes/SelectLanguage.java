/*
 * Shows every supported language in one scrolling column and records the user's pick. Tapping a
 * row writes that row's language code and an isSelected flag to the "LangPrefs" preferences. It
 * then gives the Global application object a freshly built LangHelper, opens Home and closes this
 * screen. Pressing back also sets isSelected and opens Home, but leaves any stored code untouched.
 * Splash.nextScreen reads that flag to skip this screen on later launches.
 */
package com.gardatix.happybirthdaycakeframes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SelectLanguage extends Activity {

    // Language list and its display data
    RecyclerView langList;
    /**
     * langNames, langCodes and langLocalNames are parallel arrays of 45 entries each, and one
     * index describes one language: index 11 is "Filipino", "fil", "Filipino". Adding or removing
     * a language means changing all three at the same position, and the count in getItemCount.
     */
    String[] langNames={"English","Afrikaans","Arabic","Bengali","Bulgarian","Catalan","Chinese","Croatian","Czech","Danish","Dutch","Filipino","Finnish","French","German","Greek","Gujarati","Hindi","Hungarian","Indonesian","Italian","Japanese","Javanese","Kannada","Korean","Latin","Malayalam","Marathi","Nepali","Norwegian","Persian","Polish","Portuguese","Punjabi","Romanian","Russian","Serbian","Spanish","Swedish","Tamil","Telugu","Thai","Ukrainian","Urdu","Vietnamese"};
    String[] langCodes = {"en","af","ar","bn","bg","ca","zh","hr","cs","da","nl","fil","fi","fr","de","el","gu","hi","hu","id","it","ja","jv","kn","ko","la","ml","mr","ne","no","fa","pl","pt","pa","ro","ru","sr","es","sv","ta","te","th","uk","ur","vi"};
    String[] langLocalNames={"English","Afrikaans", "عربي","বাংলা","български","català","中國人","Hrvatski","čeština","dansk","Nederlands","Filipino","Suomalainen","français","Deutsch","Ελληνικά","ગુજરાતી","हिंदी","Magyar","Indonesian","Italiana","日本","basa jawa","ಕನ್ನಡ","한국인","Latinus","മലയാളം","मराठी","नेपाली", "norsk","فارسی","Polskie","português", "ਪੰਜਾਬੀ","Română","русский","Српски","Española","svenska","தமிழ்","తెలుగు","ไทย","український","اردو","Tiếng Việt"};

    @Override
    public void onBackPressed() {
        // Back marks the choice as made without saving a code, so the next launch goes straight to
        // Home. commit() writes synchronously, so the flag is on disk before super finishes this
        // activity.
        startActivity(new Intent(getApplicationContext(), Home.class));
        SharedPreferences langPrefs = getSharedPreferences("LangPrefs",MODE_PRIVATE);
        langPrefs.edit().putBoolean("isSelected",true).commit();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Find on xml page
        langList=findViewById(R.id.langList);

        // A grid with a span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager customLayoutManager= new GridLayoutManager(getApplicationContext(),1);
        customLayoutManager.setOrientation(RecyclerView.VERTICAL);
        langList.setLayoutManager(customLayoutManager);
        langList.setAdapter(new LanguageAdapter());
    }

    //create lang adapter
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LangHolder>{

        @NonNull
        @Override
        public LanguageAdapter.LangHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_item,parent,false);
            return new LangHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageAdapter.LangHolder holder, int position) {
            // Both texts come from the same index, so each row pairs the English name with that
            // language's local name.
            holder.language.setText(langNames[position]);
            holder.langPreview.setText(langLocalNames[position]);
        }

        @Override
        public int getItemCount() {
            // Fixed at 45, the length of each language array; a larger value would make
            // onBindViewHolder index past the end of the arrays.
            return 45;
        }

        public class LangHolder extends RecyclerView.ViewHolder{

            TextView language,langPreview;
            CardView languageView;
            public LangHolder(@NonNull View itemView) {
                super(itemView);
                language=itemView.findViewById(R.id.language);
                langPreview=itemView.findViewById(R.id.langPreview);
                languageView=itemView.findViewById(R.id.languageView);
                // The listener is attached once per holder and reads getAdapterPosition() at click
                // time, so a recycled holder stores the code of the row it currently shows.
                languageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences langPrefs= getSharedPreferences("LangPrefs",MODE_PRIVATE);
                        // Code and flag go in one commit, which finishes before the new LangHelper
                        // is built and set on the application object.
                        langPrefs.edit().putString("code",langCodes[getAdapterPosition()]).putBoolean("isSelected",true).commit();
                        // getApplication() must return a Global instance, otherwise this cast
                        // throws ClassCastException.
                        Global global=(Global)getApplication();
                        global.setLangHelper(new LangHelper(getApplicationContext()));

                        startActivity(new Intent(getApplicationContext(),Home.class));
                        // Finishing here keeps this screen off the back stack, so going back from
                        // Home does not return to it.
                        SelectLanguage.this.finish();
                    }
                });
            }
        }
    }
}
