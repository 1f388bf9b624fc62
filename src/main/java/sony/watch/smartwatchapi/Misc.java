package sony.watch.smartwatchapi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Filter settings are static, so they are shared by every caller in the process.
 */
public class Misc {
  
  
  
  private static boolean useClassFilter = false;
  private static String loggingClassName = "";

  /**
   * Returns the simple name of the context's class
   * @param context any context
   * @return name of the class
   */
  public static String classTag (Context context) {
    return context.getClass().getSimpleName();
  }
  /**
   * For better debugging use this version of log. It will add the name of the class where 
   * the called occurred in the command line./ Mainly for larger projects with many classes.
   * NOTE: If you only want to view printing from the requested class then use: Misc.useClassFilter(true) 
   * @param callersClass object whose package name is used as tag
   * @param classToLog name of the class to log
   * @param message message or object toString
   */
  public static void logClassName (Object callersClass, String classToLog, String message) {
    String tag = callersClass.getClass().getPackage().getName();
    // Prints when the filter is off, which is the default, or when classToLog exactly equals the
    // configured name.
    if(loggingClassName.compareTo(classToLog)==0 || !useClassFilter){
      Log.d(tag, classToLog+": " + message); 
    	
    }
    
  }

  /**
   * For better debugging use this version of log. It will add the name of the class where 
   * the called occurred in the command line./ Mainly for larger projects with many classes.
   * @param callersClass any object
   * @param message message or object toString
   */
  public static void log (Object callersClass, String message) {
    // The tag and name come from the argument's runtime class. Passing a Class object, as Text
    // does, yields java.lang and "Class".
    String tag = callersClass.getClass().getPackage().getName();
    
    if(loggingClassName.compareTo(callersClass.getClass().getSimpleName())==0 || !useClassFilter){
    	Log.d(tag, callersClass.getClass().getSimpleName() + ": " +message); 
    	
    }
    
  } 
  
  /**
   * Use this method for long strings. It will split them into chunks that can be viewed in the Debug mode!
   * @param classObject
   * @param message
   */
  public static void logSplit (Object classObject, String message) {
    ArrayList<String> splits = splitLog(message);
    //
    String tag = classObject.getClass().getPackage().getName();
    //
    for (String tempString : splits) {
      // The filter is evaluated per chunk but gives the same answer for every chunk.
      if(loggingClassName.compareTo(classObject.getClass().getSimpleName())==0 || !useClassFilter){
        Log.d(tag, classObject.getClass().getSimpleName() + ": " + tempString);  
      }
        
    }
    
    
  }
  
  /**
   * Sets weather to use Class filter. Useful if you only want to stop printing messages from 
   * a specific class. If you set this to false all messages will be printed
   * NOTE: use it together with setLoggingClassSimpleName(String className) method
   * @param enabled
   */
  public static void useClassFilter (boolean enabled) {
    useClassFilter=enabled;
  }
  
  /**
   * Sets the logging class. Only messages from this class will be printed.
   * NOTE: use it together with useClassFilter(boolean enabled) method
   * @param className
   */
  public static void setLoggingClassSimpleName (String className) {
    // Compared exactly against getSimpleName(), so no package prefix is used.
    loggingClassName=className;
  }
  
  
  /**
   * Splits a text for debugging
   * @param text
   * @return chunks of at most 4000 characters
   */
  public static ArrayList<String> splitLog (String text) {
    ArrayList<String> tempList = new ArrayList<String>();
    // Keeps each Log.d entry below the length at which logcat truncates a line.
    int maxLogSize = 4000;
    //
    if (text.length()>maxLogSize) {
      int cutStart=0;
      int cutEnd=maxLogSize;
      //
      while (cutEnd<text.length()) {
        tempList.add(text.substring(cutStart, cutEnd));
        //
        cutStart=cutEnd;
        cutEnd=cutEnd+maxLogSize;
      }
      //
      if (cutEnd>=text.length()) {
        cutEnd=cutEnd-maxLogSize;
        tempList.add(text.substring(cutEnd, text.length()));
      }
      
      
    } else {
      // Text of 4000 characters or fewer, including empty text, is one chunk. Null text throws.
      tempList.add(text);
    }
    //
    return tempList;
  }

}
