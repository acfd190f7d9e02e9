/*
 * Shows one city map screen, labelled with a string resource, a space and the number string from
 * the intent extra.
 */
package com.jalvitor.city_maps_mods;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the city map whose number MainActivity passes in the extra "Yqhrk0wephj" ("1" to "6").
 */
public class CityMapActivity extends AppCompatActivity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before map_name can be found; a missing extra makes the label end
		// in "null".
		setContentView(R.layout.activity_city_map);
		((TextView) findViewById(R.id.map_name)).setText(getString(R.string.o4o7c6xsmizgr0bt) + " " + getIntent().getStringExtra("Yqhrk0wephj"));
	}
}
