/*
 * Activity that computes the least common multiple or greatest common factor of two to four
 * integers and shows the worked steps as HTML in a WebView, with an adaptive banner ad underneath.
 * calculate reads the fields, runs primeFactorize on each number, prints each factorization with
 * factorizationToString, then takes the minimum (GCF) or maximum (LCM) exponent of each prime and
 * renders the powers with formatPower. The spinner position picks the branch. prefs and usedCount
 * are shared between onResume and onStop to keep a persisted usage counter.
 */
package com.syvatia.mathsolver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import util.MathHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeSet;

public class GCF extends AppCompatActivity {

	/**
	 * Position 0 is LCM and 1 is GCF, following the order of arraySpinner; calculate's switch
	 * depends on that order.
	 */
	Spinner operationSpinner;
	private AdView adView;
  	private FrameLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcf);
		// The completion callback is empty, so the ad load below does not wait for initialization
		// to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
	      @Override
	       public void onInitializationComplete(InitializationStatus initializationStatus) {
	    }
	    });

		adContainer = this.findViewById(R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.ad_unit_id));
		adContainer.addView(adView);
		// Must follow adding adView to its container, since loadAd sizes and loads that same view.
		loadAd();

		operationSpinner = findViewById(R.id.spinner1);
		// Keep this order in step with the case labels in calculate: index 0 runs the LCM branch,
		// index 1 the GCF branch.
		String[] arraySpinner = new String[] { getString(R.string.least_common_multiple), getString(R.string.greatest_common_factor)};
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arraySpinner);
		adapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		operationSpinner.setAdapter(adapter1);
		
		operationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Changing the operation drops any shown result, so a GCF answer never stays on
                // screen under an LCM label.
                WebView r = findViewById(R.id.result);
    	        if (r != null) {
    	        	LinearLayout lLayoutResult = findViewById(R.id.result_layout);
    	        	lLayoutResult.removeView(r);
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}

	  private AdSize computeAdSize() {
	    // Determine the screen width (less decorations) to use for the ad width.
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float widthPixels = outMetrics.widthPixels;
	    float density = outMetrics.density;

	    // Converts pixels to density-independent units, e.g. 1080 px at density 2.625 gives 411
	    // after truncation, the width the adaptive banner expects.
	    int adWidth = (int) (widthPixels / density);

	    // Get adaptive ad size and return for setting on the ad view.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	  }

	  private void loadAd() {
	    AdRequest adRequest =
	        new AdRequest.Builder()
	            .build();

	    AdSize adSize = computeAdSize();

	    // Set the adaptive ad size on the ad view.
	    adView.setAdSize(adSize);

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	  }

	/**
	 * Assigned in onResume, which runs before onStop, so onStop always has a non-null editor
	 * source.
	 */
	SharedPreferences prefs;
	int usedCount;

	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("saved_data",
				Context.MODE_PRIVATE);
		// Adds one per resume; the incremented value reaches storage only when onStop runs.
		usedCount = prefs.getInt("used", 0) + 1;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Editor spe = prefs.edit();
		spe.putInt("used", usedCount);
		// commit writes synchronously, so the count is on disk before onStop returns.
		spe.commit();
	}


	/**
	 * Writes each prime once per occurrence, e.g. {2=2, 3=1} becomes "2 &times; 2 &times; 3". The
	 * map must be non-empty, or the trailing-separator cut gets a negative index and throws;
	 * callers only pass factorizations of numbers of at least 2.
	 */
	private String factorizationToString(LinkedHashMap<Integer, Integer> hashMap) {

		String result = "";

		for (Iterator<Integer> iterator = hashMap.keySet().iterator(); iterator
				.hasNext();) {
			Integer prime = iterator.next();

			// Repeats each prime as many times as its stored count, giving the expanded product
			// rather than exponent notation.
			for (int i = 0; i < hashMap.get(prime); i++) {
				result += prime + " &times; ";
			}
		}

		result = result.substring(0, result.length() - (" &times; ").length());
		return result;
	}
	
	/**
	 * Returns a hashmap containing
	 * the prime factorization.
	 */
	private LinkedHashMap<Integer, Integer> primeFactorize(int n) {
		LinkedHashMap<Integer, Integer> result = new LinkedHashMap<>();
		// Trial division; e.g. 12: 2 divides (n=6), 2 again (n=3), 2 fails, 3 divides (n=1),
		// giving {2=2, 3=1}. The loop bound shrinks with n.
		for (int candidate = 2; candidate <= n; candidate++) {
			if (n % candidate == 0) {
				Integer occurrences = result.get(candidate);
				if (occurrences == null) {
					result.put(candidate, 1);
				} else {
					result.put(candidate, 1 + occurrences);
				} 
				n /= candidate;
				// Retries the same candidate after the increment, so repeated factors are counted
				// before moving on; only primes can divide at that point.
				candidate--;
			}
		}
		// Keys come out in ascending order; for n below 2 the map is empty.
		return result;
	}

	public void calculate(View v) {
		MathHelper.hideKeyboard(GCF.this);
		String result = "";
		int yourChoice = operationSpinner.getSelectedItemPosition();

		final EditText eT1 = findViewById(R.id.editText1);
		final EditText eT2 = findViewById(R.id.editText2);
		final EditText eT3 = findViewById(R.id.editText3);
		final EditText eT4 = findViewById(R.id.editText4);



		// Counts the numbers in use: two required, plus one for each non-empty optional field.
		int count = 2;
		int n1, n2, n3 = 0, n4 = 0;
		try {
			// Getting input values
			n1 = Integer.parseInt(eT1.getText().toString());
			n2 = Integer.parseInt(eT2.getText().toString());
			if (eT3.getText().toString().length() > 0) {
				n3 = Integer.valueOf(eT3.getText().toString());
				count++;
			}
			if (eT4.getText().toString().length() > 0) {
				n4 = Integer.valueOf(eT4.getText().toString());
				count++;
				// with the third field empty, the fourth value takes its place
				if (count == 3) {
					// If only the fourth field is filled it acts as the third number, so count 3
					// always means n3 holds the value.
					n3 = n4;
				}
			}
			
			// count == 0 marks invalid optional inputs
			if (count > 3 && n4 < 2) {
				count = 0;
			}
			if (count > 2 && n3 < 2) {
				count = 0;
			}

			if ((n1 < 2 || n2 < 2) || count == 0) {
				result = "<font color=\"red\">Enter numbers greater than 1</font>";
			} else {
				switch (yourChoice) {

				case 1:
					if (count == 2) {
						result = "<p>The prime factorization of " + n1 + " and "
								+ n2 + " are:</p>";
					}
					if (count == 3) {
						result = "<p>The prime factorization of " + n1 + ", "
								+ n2 + " and " + n3 + " are:</p>";
					}
					if (count == 4) {
						result = "<p>The prime factorization of " + n1 + ", "
								+ n2 + ", " + n3 + " and " + n4 + " are:</p>";
					}
					
					LinkedHashMap<Integer, Integer> factors1 = primeFactorize(n1);
					LinkedHashMap<Integer, Integer> factors2 = primeFactorize(n2);

					// TreeSet merges the primes of all numbers without duplicates and iterates
					// them in ascending order.
					TreeSet<Integer> set = new TreeSet<Integer>();
					set.addAll(factors1.keySet());
					set.addAll(factors2.keySet());

					result += "<p>" + n1 + " = " + factorizationToString(factors1) + "</p>";
					result += "<p>" + n2 + " = " + factorizationToString(factors2) + "</p>";

					LinkedHashMap<Integer, Integer> factors3 = null;
					LinkedHashMap<Integer, Integer> factors4 = null;
					
					if (count > 2) {
						factors3 = primeFactorize(n3);
						set.addAll(factors3.keySet());
						result += "<p>" + n3 + " = " + factorizationToString(factors3) + "</p>";
					}
					if (count > 3) {
						factors4 = primeFactorize(n4);
						set.addAll(factors4.keySet());
						result += "<p>" + n4 + " = " + factorizationToString(factors4) + "</p>";
					}
					result += "<p>The GCF of two or more numbers is the product of the prime factors common to all the numbers.</p>";

					result += "<p>Therefore, required GCF = ";
					String left = "";
					int product = 1;

					// The GCF exponent of each prime is its smallest count across all numbers;
					// e.g. 12={2=2,3=1} and 18={2=1,3=2} give 2^1 and 3^1, so 6.
					for (Iterator<Integer> iterator = set.iterator(); iterator
							.hasNext();) {
						int prime = iterator.next();
						Integer occurrences = factors1.get(prime);
						int exponent;
						
						// The first number's count seeds the minimum, held to at most 99999999.
						if (occurrences == null) {
							exponent = 0;
						} else if (occurrences < 99999999) {
							exponent = occurrences;
						} else {
							exponent = 99999999;
						}

						occurrences = factors2.get(prime);
						if (occurrences == null) {
							// A prime missing from any number sets the exponent to 0, which later
							// min steps cannot raise, so the prime drops out.
							exponent = 0;
						} else if (occurrences < exponent) {
							exponent = occurrences;
						}

						if (count > 2) {
							occurrences = factors3.get(prime);
							if (occurrences == null) {
								exponent = 0;
							} else if (occurrences < exponent) {
								exponent = occurrences;
							}
						}

						if (count > 3) {
							occurrences = factors4.get(prime);
							if (occurrences == null) {
								exponent = 0;
							} else if (occurrences < exponent) {
								exponent = occurrences;
							}
						}

						// The compound assignment narrows Math.pow's double back to int.
						if (exponent > 0) {
							product *= Math.pow(prime, exponent);
							left += formatPower(prime, exponent) + " &times; ";
						}
					}
					// No prime was common to all numbers, so product is still 1.
					if (left.equals("")) {
						result += product
								+ " (since there are no common prime factors)</p>";
						result += "<p>Note: 1 is a factor of every number</p>";
					} else {
						
						left = left.substring(0, left.length()
								- (" &times; ").length());
						result += left;
						// A single prime to the first power shows no multiplication, so the "=
						// product" part is left off; "(2 × 2)" still contains the separator and
						// gets "= 4".
						if (left.contains("&times;")) {
							result += " = " + product;
						}
					}
					break;
					
				case 0:
					if (count == 2) {
						result = "<p>The prime factorization of " + n1 + " and "
								+ n2 + " are:</p>";
					}
					if (count == 3) {
						result = "<p>The prime factorization of " + n1 + ", "
								+ n2 + " and " + n3 + " are:</p>";
					}
					if (count == 4) {
						result = "<p>The prime factorization of " + n1 + ", "
								+ n2 + ", " + n3 + " and " + n4 + " are:</p>";
					}
					
					LinkedHashMap<Integer, Integer> f1 = primeFactorize(n1);
					LinkedHashMap<Integer, Integer> f2 = primeFactorize(n2);

					TreeSet<Integer> s = new TreeSet<Integer>();
					s.addAll(f1.keySet());
					s.addAll(f2.keySet());

					result += "<p>" + n1 + " = " + factorizationToString(f1) + "</p>";
					result += "<p>" + n2 + " = " + factorizationToString(f2) + "</p>";

					LinkedHashMap<Integer, Integer> f3 = null;
					LinkedHashMap<Integer, Integer> f4 = null;
					
					if (count > 2) {
						f3 = primeFactorize(n3);
						s.addAll(f3.keySet());
						result += "<p>" + n3 + " = " + factorizationToString(f3) + "</p>";
					}
					if (count > 3) {
						f4 = primeFactorize(n4);
						s.addAll(f4.keySet());
						result += "<p>" + n4 + " = " + factorizationToString(f4) + "</p>";
					}
					result += "<p>The LCM of two or more numbers is the product of the prime factors "
							+ "counted the maximum number of times they occur in any of the numbers.</p>";

					result += "<p>Therefore, required LCM = ";
					String l = "";
					// The LCM can grow past the inputs, so it is kept in a long.
					long p = 1;

					// The LCM exponent is each prime's largest count in any number; e.g. 4={2=2}
					// and 6={2=1,3=1} give 2^2 and 3^1, so "(2 × 2) × 3 = 12".
					for (Iterator<Integer> iterator = s.iterator(); iterator
							.hasNext();) {
						int prime = iterator.next();
						Integer occurrences = f1.get(prime);
						int exponent;
						
						if (occurrences == null || occurrences <= 0) {
							exponent = 0;
						} else {
							exponent = occurrences;
						}

						occurrences = f2.get(prime);
						if (occurrences != null && occurrences > exponent) {
							exponent = occurrences;
						}

						if (count > 2) {
							occurrences = f3.get(prime);
							if (occurrences != null && occurrences > exponent) {
								exponent = occurrences;
							}
						}

						if (count > 3) {
							occurrences = f4.get(prime);
							if (occurrences != null && occurrences > exponent) {
								exponent = occurrences;
							}
						}

						// Every prime in s comes from some number's map, so exponent is at least 1
						// here and formatPower gets a valid input.
						p *= Math.pow(prime, exponent);
						l += formatPower(prime, exponent) + " &times; ";
					}
					
					// s is non-empty because n1 is at least 2, so l always has a trailing
					// separator to cut.
					l = l.substring(0, l.length()
							- (" &times; ").length());
					result += l;
					if (l.contains("&times;")) {
						result += " = " + p;
					}
					break;
				}
			}
		} catch (Exception e) {
			// Any exception from parsing or building the steps replaces the whole result with this
			// message.
			result = "<font color=\"red\">Enter numbers greater than 1!</font>";
		}
		// Only one result view exists at a time: the old one is removed before a fresh one with
		// the same id is added.
		LinearLayout lLayoutResult = findViewById(R.id.result_layout);
		WebView r = lLayoutResult.findViewById(R.id.result);
		if(r!=null){
			lLayoutResult.removeView(lLayoutResult.findViewById(R.id.result));
		}
		WebView webview = new WebView(GCF.this);
		webview.setId(R.id.result);
		byte[] data = result.getBytes();
		String base64 = Base64.encodeToString(data, Base64.NO_PADDING);
		// The HTML is passed base64-encoded, and loadData is told to decode it with the "base64"
		// argument.
		webview.loadData(base64, "text/html", "base64");
		
		lLayoutResult.addView(webview);     
	}

	/**
	 * Returns an html formatted string
	 * representing the power as a repeated product.
	 */
	private String formatPower(int base, int exponent) {
		// Exponent 1 prints the bare prime; higher exponents print a parenthesized repeated
		// product, e.g. (3, 2) gives "(3 × 3)". Expects an exponent of at least 1; both call sites
		// ensure this.
		String result = "";
		if (exponent == 1) {
			result += base;
		} else {
			result += "(";
			for (int i=0; i < exponent; i++) {
				result += base + " &times; ";
			}
			result = result.substring(0, result.length() - " &times; ".length());
			result += ")";
		}
		return result;
	}

}
