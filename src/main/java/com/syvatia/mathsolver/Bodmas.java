package com.syvatia.mathsolver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.MathHelper;

import java.util.LinkedList;

/**
 * Activity that splits a typed arithmetic entry into tokens, checks it by converting to postfix
 * and evaluating, then shows each reduction step as HTML in a WebView.
 */
public class Bodmas extends AppCompatActivity {
	String helpText;
	int usageCount;
	SharedPreferences prefs;
	/**
	 * Shared token list: s() fills it, the step methods rewrite it in place through reduceAt, and
	 * s() clears it at the end of each press.
	 */
	LinkedList<String> tokens = new LinkedList<>();

	private AdView adView;
	private FrameLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horizontal_calc);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adContainer = findViewById(R.id.adContainer);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainer.addView(adView);

		loadAd();

		// create instruction text
		String html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
		html += ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}.fraction > span {display: block;padding-top: 0.15em;}.fraction span.fdn {border-top: thin solid black;}.fraction span.bar {display: none;}.l{width:50%}.big{font-size:large}</style></head><body>";

		// Kept as a field because buildHtml appends this help block to every result page.
		helpText = "<p class=\"big\">Valid characters</p>";
		helpText += "<p><span class=\"l\">Multiply:</span> * or &times;</p>";
		helpText += "<p><span class=\"l\">Divide:</span> / or &divide;</p>";
		helpText += "<p><span class=\"l\">Add:</span> +</p>";
		helpText += "<p><span class=\"l\">Subtract:</span> -</p>";
		helpText += "<p><span class=\"l\">Power:</span> ^</p>";
		helpText += "<p><span class=\"l\">Parenthesis:</span> ( )</p>";
		helpText += "<p><span class=\"l\">Decimal mark:</span> .</p>";
		helpText += "<p class=\"big\">Example entries</p>";
		helpText += "<p><span class=\"l\">2<sup>3</sup></span> ---> 2^3</p>";
		helpText += "<p><span class=\"l\">2<sup>1+1</sup></span> ---> 2^(1+1)</p>";
		helpText += "<p><span class=\"l\">&radic;2</span> ---> 2^(1/2)</p>";
		helpText += "<p><span class=\"l\">" + fraction("6", "2") + " &times; (2+1)</span> ---> 6/2&times;(2+1)</p>";
		helpText += "<p><span class=\"l\">" + fraction("6", "2(2+1)") + "</span> ---> 6/(2(2+1))</p>";

		html += helpText;

		// show the instructions until the first result replaces them
		WebView webView = new WebView(this);
		webView.setId(R.id.bodmas_web_id);
		webView.loadData(Base64.encodeToString(html.getBytes(), Base64.NO_PADDING), "text/html", "base64");
		((LinearLayout) findViewById(R.id.bodmas_layout_id)).addView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();



		// update usage record
		prefs = getSharedPreferences("saved_data", MODE_PRIVATE);
		// The count rises once per resume and is written in onStop, which relies on onResume
		// having set prefs.
		usageCount = prefs.getInt("used", 0) + 1;
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("used", usageCount);
		ed.commit();
	}

	/**
	 * Click handler. An empty entry falls back to the sample "5*4-3(2+1)".
	 */
	public void s(View v) {
	String webText, txt, str;
					

	MathHelper.hideKeyboard(this);
						
	EditText e = findViewById(R.id.bodmas_entry);
						
	// collect entry
	if (e.getText().toString().length() > 0) {
		txt = e.getText().toString();
	} else {
		// use placeholder
		txt = "5*4-3(2+1)";
	}
						
	// parse entry into tokens
	for (int i = 0; ; i++) {
		// Evaluation runs only after every character has been consumed. An invalid character
		// breaks out earlier with an error message instead.
		if (i >= txt.length()) {
			// have a set of rules for evaluation
			String[] result = evaluate();
			if (result[0].equals("0")) {
				// one of the rules has failed
				// add HTML markup to error message
				webText = "<font color=\"red\">" + result[1] + "</font>";
			} else {
				// all rules passed
				webText = buildHtml();
			}
			break;
		}

		str = String.valueOf(txt.charAt(i));
							
		// if current token is an operator
		if ("/*-+^()\u00d7\u00f7".contains(str)) {
		// check token type before brackets

		if (str.equals("(") && (tokenType(tokens.peekLast()) == 'n' || tokenType(tokens.peekLast()) == ')')) {
			tokens.offer("*");
		}

		if (str.equals("\u00d7")) {
			tokens.offer("*");

		} else if (str.equals("\u00f7")) {
			tokens.offer("/");

		} else if (str.equals("-") && (tokenType(tokens.peekLast()) == 'o' || tokenType(tokens.peekLast()) == 'p' || tokenType(tokens.peekLast()) == '(' || tokenType(tokens.peekLast()) == 'x')) {
			// set negation flag
			tokens.offer("u");

		} else {
			// append current token to list
			tokens.offer(str);
		}

		// if current token is a number
		} else if ("1234567890.".contains(str)) {
			// check type of the previous token
			if (tokenType(tokens.peekLast()) == 'n') {
				// get last token
				str = tokens.pollLast();
								
				// used "." twice in a number
				if (str.contains(".") && String.valueOf(txt.charAt(i)).equals(".")) {
					webText = "<font color=\"red\">Invalid entry!</font>";
					break;
				}
									
				// append to previous token
				str += String.valueOf(txt.charAt(i));
									
				} else if (tokenType(tokens.peekLast()) == ')') {
					tokens.offer("*");
				}
								
				// append current token to list
				tokens.offer(str);
								
			} else if (!str.equals(" ")) {
				webText = "<font color=\"red\">Invalid entry!</font>";
				break;
			}
			}
							
			// create webview to display answer
			LinearLayout l = findViewById(R.id.bodmas_layout_id);
								
			// if previously created webview exists
			if (l.findViewById(R.id.bodmas_web_id) != null) {
				l.removeView(l.findViewById(R.id.bodmas_web_id));
			}
								
			// create new web view
			WebView webView = new WebView(this);
			webView.setId(R.id.bodmas_web_id);
								
			// load html text
			webView.loadData(Base64.encodeToString(webText.getBytes(), Base64.NO_PADDING), "text/html", "base64");
								
			// add web view to layout
			l.addView(webView);
							
			// clear the token list
			tokens.clear();
		}


	/**
	 * The CSS hides the "bar" span and draws the fraction line as the top border of the
	 * denominator.
	 */
	private String fraction(String numerator, String denominator) {
		return "<span class=\"fraction\">" + "<span class=\"fup\">" + numerator + "</span>" + "<span class=\"bar\">/</span>" + "<span class=\"fdn\">" + denominator + "</span></span>";
	}

	/**
	 * Anything not recognised as a bracket or operator is typed 'n', and null is typed 'x'.
	 */
	private char tokenType(String token) {
		char returnValue;

		if (token == null) {
			returnValue = 'x';
		} else if (token.equals(")")) {
			returnValue = ')';
		} else if (token.equals("(")) {
			returnValue = '(';
		} else if (token.equals("^")) {
			returnValue = 'p';
		} else if (token.equals("u")) {
			returnValue = 'u';
		} else if (token.equals("+") || token.equals("-") || token.equals("*") || token.equals("/")) {
			returnValue = 'o';
		} else {
			returnValue = 'n'; // number
		}

		return returnValue;
	}

	/**
	 * The precedence table for the shunting-yard pass. "^" never pops another "^", so powers group
	 * right to left: 2^3^2 = 2^9 = 512. "+" and "-" pop every operator, which makes them
	 * left-associative.
	 */
	private boolean shouldPop(String op1, String op2) {
		/* returns true if op2, the operator on top of the operator stack,
		should be popped before op1, the incoming operator, is pushed
	  */


		boolean pop;

		switch (op1) {
			case "^":
				// A pending negation is applied before the power, so "-2^2" evaluates as (-2)^2 =
				// 4. This matches negationSteps running before powerSteps.
				if (op2.equals("u")) {
					// right to left
					pop = true;
				} else {
					pop = false;
				}

				break;
				 
			case "u":
				pop = false;
				break;
									
			case "+":
			case "-":
				pop = true;
				break;
									
			case "*":
			case "/":
				if (op2.equals("/") || op2.equals("*") || op2.equals("^") || op2.equals("u")) {
					pop = true;
				} else {
					pop = false;
				}

				break;
									
			default:
				pop = true;
				break;
		}

		return pop;
	}

	/**
	 * Returns {"1", null, value} on success or {"0", message, null} on failure. s() reads only the
	 * flag and message, while the steps shown come from buildHtml.
	 */
	private String[] evaluate() {
		LinkedList<String> postfix = new LinkedList<>();
		LinkedList<String> stack = new LinkedList<>();
		String token;
		char type;
		
		// First pass converts infix to postfix, with stack holding the operators.
		for (int i = 0; i < tokens.size(); i++) {
			// infix tokens to postfix
			token = tokens.get(i);
								
			// determine type of the current token
			type = tokenType(token);
								
			switch (type) {
				case 'n':
					// a lone "." is no number
					if (token.equals(".")) {
						return new String[]{"0", "Invalid entry!", null};
					}
					// add to postfix
					postfix.offer(token);
					break;
								    	
				case 'o':
				case 'u':
				case 'p':
				    			
					// get operators from the stack and add to postfix stack
					boolean shouldPop = true;
									
					while (shouldPop) {
						// get operator from stack
						String op2 = stack.peekLast();

						// check if it is left shift
						char op2Type = tokenType(op2);
										
						// Popping stops at a "(" or an empty stack.
						if (op2Type == 'o' || op2Type == 'u' || op2Type == 'p') {
							shouldPop = shouldPop(token, op2);
										
							if (shouldPop) {
							    // pop last token from the stack
						    	// add to postfix stack
					    		postfix.offer(stack.pollLast());
							}
						} else {
							shouldPop = false;
						}
					}
									
					// push token onto stack
					stack.offer(token);
				    			
				    break;

				case '(':
					// push bracket onto stack
					stack.offer(token);
					break;

				case ')':
					// pop operators to postfix until the matching "("
					boolean bracketOpen = true;

					// Operators are popped until the matching "(". If the stack runs empty first,
					// the brackets are unmatched.
					while (bracketOpen) {
						String top = stack.peekLast();
						char topType = tokenType(top);

						if (top != null && top.equals("(")) {
							bracketOpen = false;
							continue;
						}

						if (topType == 'o' || topType == 'u' || topType == 'p') {
							postfix.offer(stack.pollLast());
						}

						if (stack.size() < 1) {
							return new String[]{"0","unmatched brackets", null};
						}
					}

					// discard the "("
					stack.pollLast();
					break;
				    		
				 default:
					 continue;
				 }
			 }
							
			// pop remaining operators to postfix
			String op;

			// Any bracket still on the stack after all tokens have been read means the brackets
			// are unmatched.
			while (true) {
				op = stack.peekLast();
								
				if (op == null) {
					break;
				} else {
					// check for '(' or ')'
					if (op.equals("(") || op.equals(")")) {
						// operator stack is not empty
						// contains mismatching sets of ( )
						return new String[]{"0","unmatched brackets", null};
					} else {
						// pop last token from the stack
						// add to postfix stack
						postfix.offer(stack.pollLast());
					}
				}
			} 
						
			// clear operator stack
			stack.clear();
							
			// use the stack to store values
			String op1 = "0";
			// From here stack is reused as the value stack.
			Double v;
							
			// solve the postfix expression
			for (int i = 0; i < postfix.size(); i++) {
				token = postfix.get(i);
								
				// determine type of the current token
				type = tokenType(token);
								
    			switch (type) {
    				case 'n':
    					// add number to stack
    					stack.offer(token);
    					break;
								    	
    				case 'o':
    					if (stack.size() < 2) {
    						return new String[]{"0","incorrect number of values", null};
    					} else if (token.equals("+")) {
	    					v = Double.valueOf(stack.pollLast()) + Double.valueOf(stack.pollLast());
	    					op1 = String.valueOf(v);
			    			
		    			} else if (token.equals("-")) {
			    			// The first value polled is the right operand, so order matters for
			    			// "-" and "/": "8 2 /" gives 8 / 2 = 4.
			    			v = Double.valueOf(stack.pollLast());
			    			v = (Double.valueOf(stack.pollLast())) - v;
			    			op1 = String.valueOf(v);
			    			
			    		} else if (token.equals("/")) {
				    		v = Double.valueOf(stack.pollLast());
				    		v = (Double.valueOf(stack.pollLast())) / v;
				    		op1 = String.valueOf(v);
			    			
				    	} else if (token.equals("*")) {
					    	v = Double.valueOf(stack.pollLast()) * Double.valueOf(stack.pollLast());
					    	op1 = String.valueOf(v);
    					}

					   	// push value onto stack
	    				stack.offer(op1);
		    			
		    			break;
			    	
	    			case 'u':
			    		// get number of elements
		    			if (stack.size() < 1) {
			    			return new String[]{"0","incorrect number of values", null};
					    } else {
    					    // get values for unary minus operation
		    				v = Double.valueOf(stack.pollLast()) * -1;
			    			op1 = String.valueOf(v);
			    			
		    				// push value onto stack
		    				stack.offer(op1);
					    }
					    
					    break;
				    	
			    	case 'p':				
					   if (stack.size() < 2) {
    						return new String[]{"0","incorrect number of values", null};
    					} else {
				    		v = Double.valueOf(stack.pollLast());
				    		v = Math.pow((Double.valueOf(stack.pollLast())), v);
				    		op1 = String.valueOf(v);

   				    		// push value on stack
		    				stack.offer(op1);
    					}
	    				
	    				break;
    			}
    		}
    		
    		// A well-formed expression leaves exactly one value on the stack.
    		if (stack.size() == 1) {
    			return new String[]{"1",null, stack.pollLast()};
			} else {
				return new String[]{"0","incorrect number of values", null};
			}
					
    }

    private void loadAd() {
		AdRequest adRequest = new AdRequest
			.Builder()
			.build();

		AdSize adSize = computeAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	private AdSize computeAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp, e.g. 1080 px at density 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		// get adaptive ad size for the screen width
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	// evaluation process //

	private String joinTokens(LinkedList<String> linkedList) {
		// Each token is followed by a space, including the last one.
		String output = "";

		for (int i = 0; i < linkedList.size(); i++) {
			output += linkedList.get(i) + " ";
		}

		return output;
	}

	/**
	 * This method generates the html and css needed to format the page.
	 * It also calls the methods that receive data to be written to the UI.
	 */
	private String buildHtml() {
		String html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\" /><style type=\"text/css\">";
		html += ".fraction {display: inline-block;vertical-align: middle; margin: 0 0.2em 0.4ex;text-align: center;}.fraction > span {display: block;padding-top: 0.15em;}.fraction span.fdn {border-top: thin solid black;}.fraction span.bar {display: none;}.l{width:50%}.big{font-size:large}</style></head><body>";


		// add input to webview
		html += "<p>" + joinTokens(tokens).replace("*", "&times;").replace("/", "&divide;").replace("u", "-") + "</p>";

		// solve the set of tokens
		html += bracketSteps();
		// Each range end is computed at call time, after the previous steps have already shrunk
		// the list.
		html += negationSteps(0, tokens.size() - 1);
		html += powerSteps(0, tokens.size() - 1);
		html += multiplicativeSteps(0, tokens.size() - 1);
		html += additionSteps(0, tokens.size() - 1);

		// add general rules
		html += "<p class=\"big\">Order of operation</p>";
		html += "<ol><li><b>B</b>rackets or <b>P</b>arentheses :- innermost first, left to right</li>";
		html += "<li><b>O</b>rder or <b>E</b>xponents :- right to left</li>";
		html += "<li><b>D</b>ivision and <b>M</b>ultiplication :- left to right</li>";
		html += "<li><b>A</b>ddition and <b>S</b>ubtraction :- left to right</li></ol>";

		html += helpText;

		html += "</body></html>";
		return html;
	}

	/**
	 * Reduces the bracketed groups of the token list, innermost first,
	 * and returns each step as html.
	 */
	private String bracketSteps() {
		 String html = "";													
	     // The first ")" always closes an innermost group, because its "(" is the nearest one
	     // before it.
	     int closeIndex = tokens.indexOf(")");

		 while (closeIndex > -1) {
		 	// A group holding one value, "( n )", just loses its brackets.
		 	if (tokenType(tokens.get(closeIndex - 2)) == '(') {
		 		// brackets contain a single value, drop them
		 		tokens.remove(closeIndex);
		 		tokens.remove(closeIndex - 2);

		 	} else if ((tokenType(tokens.get(closeIndex - 2)) == 'u' && tokenType(tokens.get(closeIndex - 3)) != '(') ||
		 		((tokenType(tokens.get(closeIndex - 2)) == 'o' || tokenType(tokens.get(closeIndex - 2)) == 'p') && tokenType(tokens.get(closeIndex - 4)) != '(')) {

				// brackets contained a math expression
				// back-track to previous "("
				for (closeIndex--; closeIndex >= 0; closeIndex--) {
					if (tokenType(tokens.get(closeIndex)) == '(') {		 					
						break;
					}
				}

				// get the start and end indexes
				int[] range = new int[2];
				// The end is searched again after each pass because every reduction shortens the
				// group.
				range[0] = closeIndex + 1;
				range[1] = tokens.indexOf(")") - 1;

				// reduce brackets in steps
				html += negationSteps(range[0], range[1]);

				int i;

				for (i = range[0]; i < tokens.size(); i++) {
					if (tokenType(tokens.get(i)) == ')') {					
			 			break;
			 		}
			 	}

				range[1] = i - 1;
				html += powerSteps(range[0], range[1]);

				for (i = range[0]; i < tokens.size(); i++) {
					if (tokenType(tokens.get(i)) == ')') {					
			 			break;
			 		}
			 	}

				range[1] = i - 1;
				html += multiplicativeSteps(range[0], range[1]);

				for (i = range[0]; i < tokens.size(); i++) {
					if (tokenType(tokens.get(i)) == ')') {					
			 			break;
			 		}
			 	}

				range[1] = i - 1;
				html += additionSteps(range[0], range[1]);

				// update ref. pointer to deal with next bracket
				closeIndex = tokens.indexOf(")");
				// Each sub-step already emitted its own HTML. The group is now "( n )", and the
				// next loop pass drops its brackets.
				continue;

		 	} else {
		 		// brackets contained a single negation or operation
		 		int neg = reduceAt(closeIndex - 2);

				tokens.remove(neg + 1);
				tokens.remove(neg - 1);
		 	}

			closeIndex = tokens.indexOf(")");
			html += "<p>" + joinTokens(tokens).replace("*", "&times;").replace("/", "&divide;").replace("u", "-") + "</p>";
		 }

		 return html;
	}

	private String powerSteps(int start, int finish) {
   	 	// get the position of exponents in the list
		int pos = finish;
		String html = "";   		

		while (true) {									
			if (pos < start || tokens.get(pos) == null) {
			    pos = -1;
		    	break;
		    }

			if (tokens.get(pos).equals("^")) {
				break;	
			}

			pos--;
			continue;
		}

		// if match found
		while (pos > -1) {
			// reduce tokens in steps
			if (reduceAt(pos) != -1) {
				// reset range
				finish -= 2;

				// look for further exponents
				pos = finish;

				while (true) {									
					if (pos >= start && tokens.get(pos) != null) {
						if (tokens.get(pos).equals("^")) {
							break;
						}
					} else {
						pos = -1;
						break;
					}

					pos--;
					continue;
				}

				// recompile the token output								
				html += "<p>" + joinTokens(tokens).replace("*", "&times;").replace("/", "&divide;").replace("u", "-") + "</p>";
			} else {
				// no match found
				break;
			}		    		
		}

		return html;
	}

	private String negationSteps(int start, int finish) {
   		// get the position of ^u in list
   		int pos;
		String html = "";

		while (true) {									
			if (start > finish || tokens.get(start) == null) {
				pos = -1;
			    break;
			} else if (tokens.get(start).equals("u")) {
			    pos = start;
			    break;
			}

			start++;
		}		    	
		
		// if negation sign replace negative unary with negative number
		while (pos > -1) {
			// reduce tokens in steps
			if (reduceAt(pos) != -1) {
				// reset range
				finish--;

				// look for further negation signs
				pos = start;
				
				while (true) {									
					if (pos <= finish && tokens.get(pos) != null) {
						if (tokens.get(pos).equals("u")) {
							break;
						}

						pos++;
					} else {
						pos = -1;
						break;
					}
				}

				// recompile the token output									
				html += "<p>" + joinTokens(tokens).replace("*", "&times;").replace("/", "&divide;").replace("u", "-") + "</p>";
			} else {
				// no match found
				break;
			}		    		
		}

		return html;  
	}

	private String multiplicativeSteps(int start, int finish) {
		// get the position of operators in the list
		int pos;
		String html = "";

		while (true) {									
			if (start > finish || tokens.get(start) == null) {
				pos = -1;
			    break;
			} else if (tokens.get(start).equals("*") || tokens.get(start).equals("/")) {
		    	pos = start;
		    	break;
		    }

			start++;
			continue;
		}

		// if match found
		while (pos > -1) {
			// reduce tokens in steps
			if (reduceAt(pos) != -1) {
				// reset range
				finish -= 2;
				// The scan restarts from the left, giving left-to-right order: 8/2*2 gives 4*2,
				// then 8.
				pos = start;
									
				// backtrack, look for further operators
				while (true) {									
					if (pos <= finish && tokens.get(pos) != null) {
						if (tokens.get(pos).equals("*") || tokens.get(pos).equals("/")) {
							break;
						}
					} else {
						pos = -1;
						break;
					}

					pos++;
					continue;
				}

				// recompile the token output									
				html += "<p>" + joinTokens(tokens).replace("*", "&times;").replace("/", "&divide;").replace("u", "-") + "</p>";
			} else {
				// no match found
				break;
			}		    		
		}

		return html;
	}

	private String additionSteps(int start, int finish) {	    		
		// get the position of operators in the list
   		int pos;
		String html = "";

		while (true) {									
			if (start > finish || tokens.get(start) == null) {
				pos = -1;
			    break;
			} else if (tokens.get(start).equals("+") || tokens.get(start).equals("-")) {
				pos = start;
			    break;
			}

			start++;
			continue;
		}

		// if math sign found
		while (pos > -1) {
			// reduce tokens in steps
			if (reduceAt(pos) != -1) {
				// reset range
				finish -= 2;
				pos = start;
		 		
				// backtrack, look for further operators
				while (true) {									
					if (pos <= finish && tokens.get(pos) != null) {
						if (tokens.get(pos).equals("+") || tokens.get(pos).equals("-")) {
							break;
						}
					} else {
						pos = -1;
						break;
					}

					pos++;
					continue;
				}

				// recompile the token output									
				html += "<p>" + joinTokens(tokens).replace("*", "&times;").replace("/", "&divide;").replace("u", "-") + "</p>";
			} else {
				// no match found
				break;
			}		    		
		}

		return html;
	}

	/**
	 * Reduces the operator at pos together with its operands and returns the index of the result.
	 * It returns -1 when pos is not an operator or its left neighbour is a bracket. Example: "2 ^
	 * 3" with pos 1 becomes "8" at index 0, and 0 is returned.
	 */
	private int reduceAt(int pos) {
		// pos should be at the operator
		double num1 = 0, num2 = 0;
		String str = tokens.get(pos);

		switch (str) {
			case "u":
				// Unary minus replaces "u n" with the negated number at pos.
				num1 = Double.valueOf(tokens.get(pos + 1));
				num1 *= -1;
				tokens.remove(pos + 1);
				tokens.remove(pos);
				tokens.add(pos, MathHelper.format(num1));
				break;
				
			case "+":
			case "-":
			case "/":
			case "*":
			case "^":
				if (tokenType(tokens.get(pos - 1)) == ')' || tokenType(tokens.get(pos - 1)) == '(')
				    return -1;
			    
				num1 = Double.valueOf(tokens.get(pos - 1));
				num2 = Double.valueOf(tokens.get(pos + 1));

				if (str.equals("-")) {
					num1 = num1 - num2;

				} else if (str.equals("+")) {
					num1 = num1 + num2;

				} else if (str.equals("*")) {
					num1 *= num2;
				} else if (str.equals("/")) {
					num1 /= num2;
				} else if (str.equals("^")) {
					num1 = Math.pow(num1, num2);
				}
				
				// remove values and replace with answer
				tokens.remove(pos + 1);
				tokens.remove(pos);
				tokens.remove(pos - 1);
				str = MathHelper.format(num1);
				tokens.add(pos - 1, str);
				pos = pos - 1;
				break;
			    
			default:
				pos = -1;
		}
		
		// -1 means fail
		return pos;
	}
}
