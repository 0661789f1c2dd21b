/*
 * Shows the country names in a plain list. On a tap it records the tapped position in two static
 * fields, then starts Gallery_Main, so the photo screens read the choice from those statics rather
 * than from the intent.
 */
package com.elrodex.flag.profile.photos.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the countries whose flags FullscreenActivity maps. A tap stores the country in
 * prog and flag_code and opens Gallery_Main to pick the photo.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
// In flag_code order: country[i] is the country of flag_code i+1.
public static String[] country = {"Andorra", "United Arab Emirates", "Afghanistan", "Albania",
        "Armenia", "Angola", "Argentina", "Austria", "Australia", "Azerbaijan", "Barbados",
        "Bangladesh", "Belgium", "Burkina Faso", "Bahrain", "Burundi", "Benin", "Brunei", "Bolivia",
        "Brazil", "Bahamas", "Bhutan", "Botswana", "Belarus", "Belize", "Canada",
        "DR Congo", "Republic of the Congo", "Chile", "Cameroon", "China", "Colombia",
        "Costa Rica", "Cuba", "Cape Verde", "Cyprus", "Czech Republic", "Germany", "Djibouti",
        "Denmark", "Dominica", "Algeria", "Ecuador", "Estonia", "Egypt", "Western Sahara",
        "Eritrea", "Spain", "Ethiopia", "Fiji", "France", "Gabon", "United Kingdom", "Grenada",
        "Ghana", "Gambia", "Guinea", "Greece", "Guatemala", "Guinea-Bissau", "Guyana", "Honduras",
        "Croatia", "Haiti", "Hungary", "Indonesia", "Iraq", "Iran", "Iceland", "Italy", "Jamaica",
        "Japan", "Kenya", "Kyrgyzstan", "Cambodia", "Kiribati", "Comoros", "North Korea",
        "South Korea", "Kuwait", "Kazakhstan", "Lebanon", "Liechtenstein", "Sri Lanka", "Liberia",
        "Lesotho", "Lithuania", "Luxembourg", "Latvia", "Morocco", "Moldova", "Montenegro",
        "Mexico", "New Zealand", "Oman", "Pakistan", "Palestine", "Russia", "Syria", "Turkey"};
/**
 * Zero-based list position, which is also the index into country.
 */
public static int prog;
/**
 * One-based flag number: position 52, United Kingdom, gives prog 52 and flag_code 53.
 */
public static int flag_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView list=findViewById(R.id.list);
        // simple_list_item_1 shows each string as one row, so a row's position equals its index in
        // country and no id mapping is needed.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, country));
        list.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        prog=position;
        // Both statics are written before the start below, so Gallery_Main and the screen after it
        // see the new choice.
        flag_code=position+1;
        startActivity(new Intent(this, Gallery_Main.class));
    }
}
