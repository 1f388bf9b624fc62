package sony.watch.smartwatchapi;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * This class is used to prepare Text for SmartWatchAPI
 * 
 *
 */
public class Text {
	
	/**
	 * This method splits text into strings according to the screen size.  
	 * @param maxScreenWidthSize of the screen
	 * @param paint used to measure the characters
	 * @param text to be split
	 * @return list of formated lines
	 */
	public static ArrayList<String> splitTextToFitScreen (int maxScreenWidthSize, Paint paint, String text) {
		// Empty text yields an empty list. The newline or space that ends a line stays in that
		// line.
		ArrayList<String> multiLine = new ArrayList<String>();
		//
		int startIndex = 0;
		//
		float tempLength = 0;
		float charWidthArray[] = new float[text.length()];
		paint.getTextWidths(text, charWidthArray);
		//
		//
		for (int d = 0; d < charWidthArray.length; d++) {
			tempLength = tempLength + charWidthArray[d]; // width
			// A line ends when its width passes the screen width minus 20 px, at a newline, or at
			// the last character.
			if(tempLength > maxScreenWidthSize-20 //subtract padding
					|| d == charWidthArray.length-1 
					|| Character.toString(text.charAt(d)).equals("\n")){
				// check if we reached max
				if(Character.toString(text.charAt(d)).compareTo(" ")!=0 && d != charWidthArray.length-1 && Character.toString(text.charAt(d)).compareTo("\n")!=0){

					// Backs up to the last space after startIndex so words stay whole. With no
					// such space the line breaks mid-word and includes the overflowing character.
					int e = d;
					while(Character.toString(text.charAt(e)).compareTo(" ")!=0 && e>startIndex){
						e--;
					}
					if(e>startIndex)d=e;
				}
				//
				tempLength=0;
				//
				String stringToAdd = text.substring(startIndex, d+1);
				//
				Misc.log(Text.class, "text substring: " + text.substring(startIndex, d+1));
				//
				if(!stringToAdd.matches("")){
					// A line holding only a newline becomes a space so the blank row is kept.
					if(stringToAdd.compareTo("\n")==0){
            // if only \n add space 
						multiLine.add(" ");
					}else{
						multiLine.add(text.substring(startIndex, d+1));	
					}
					
				}
				
				//
				startIndex=d+1;
			}
		}
		//
		return multiLine;
	}
}
