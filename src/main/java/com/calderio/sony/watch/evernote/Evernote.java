/*
 * Wraps an Evernote session and starts asynchronous note-store requests for notebooks, note
 * metadata lists, the single most recently updated note and note content, handing each result to a
 * listener interface. getNotebookNames, getNoteList and getNoteContent report failures to their
 * listeners as null. They also stop delivering anything from this instance once removeAllCallbacks
 * sets the shared disableAllCallbacks flag. getNotebookNames also keeps the downloaded notebooks
 * in notebookList for getNotebooksCache. Separately, getVerySuperExtendedTextContent parses ENML
 * note content into a DOM, and parseTree2 walks that DOM to build a list of display lines.
 */
package com.calderio.sony.watch.evernote;

import android.content.Context;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteMetadata;
import com.evernote.edam.notestore.NotesMetadataList;
import com.evernote.edam.notestore.NotesMetadataResultSpec;
import com.evernote.edam.type.NoteSortOrder;
import com.evernote.edam.type.Notebook;
import com.evernote.thrift.transport.TTransportException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class Evernote {

private final static String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
private final static String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

private static final EvernoteSession.EvernoteService EVERNOTE_SERVICE = EvernoteSession.EvernoteService.PRODUCTION;

EvernoteSession mEvernoteSession;
Context context;

public Evernote(Context context){
	this.context = context;
	
 // The login state checked by getNotebookNames and by Main comes from this session, and every
 // request below builds its note store client through this session's client factory.
 mEvernoteSession = EvernoteSession.getInstance(context, CONSUMER_KEY, CONSUMER_SECRET, EVERNOTE_SERVICE);	
    }
    
public EvernoteSession getEvernoteSession(){
 return this.mEvernoteSession;
}

	/**
	 * Returns false without starting a request when the session is not logged in. True only means
	 * the request was started, and the names arrive later (null when the download fails).
	 */
	public boolean getNotebookNames(final OnNotebookNamesReceived onNotebookNamesReceived){
		
		if(!mEvernoteSession.isLoggedIn()){
			return false;
		}
		
	        downloadNotebooks(new OnClientCallback<List<Notebook>>() {
	            @Override
	            public void onSuccess(List<Notebook> data) {
	            	// Cached before the flag check, so getNotebooksCache sees the latest list even
	            	// after removeAllCallbacks.
	            	notebookList = data;
	                ArrayList<String> result = new ArrayList<String>();
	                for(Iterator<Notebook> i = data.iterator(); i.hasNext(); ) {
	                	Notebook tempNotebook = i.next();
	                	result.add(tempNotebook.getName());
	                }
	                if(!disableAllCallbacks) {
	                	onNotebookNamesReceived.onNotebookNamesReceived(result);
	                }
	            }
	            @Override
	            public void onException(Exception exception) {
	            	if(!disableAllCallbacks) {
	            		onNotebookNamesReceived.onNotebookNamesReceived(null);
	            	}
	            }
	        });
	        
	        return true;
	        
	    }
	
	public void getMostRecentNote(final OnMostRecentNoteReceived onMostRecentNoteReceived){
		NoteFilter noteFilter = new NoteFilter();
    	// Update-time order with offset 0 and a maximum of 1 asks the note store for a single
    	// note.
    	noteFilter.setOrder(NoteSortOrder.UPDATED.getValue());
    	NotesMetadataResultSpec resultSpec = new NotesMetadataResultSpec();
    	resultSpec.setIncludeTitle(true);
    	
    	try {
			mEvernoteSession.getClientFactory().createNoteStoreClient().findNotesMetadata(noteFilter , 0, 1, resultSpec, new OnClientCallback<NotesMetadataList>() {
				
				

				@Override
				public void onSuccess(NotesMetadataList data) {
					// An empty result is passed on as null, which Main turns into its no-notes
					// message.
					if(data.getNotes().size() > 0){
						onMostRecentNoteReceived.onMostRecentNoteReceived(data.getNotes().get(0));
					}
					else{
						onMostRecentNoteReceived.onMostRecentNoteReceived(null);
					}
				}

				@Override
				public void onException(Exception exception) {
					
				}
			});
		} catch (TTransportException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null until getNotebookNames first succeeds, then replaced by each later success; calling
	 * downloadNotebooks directly never updates it.
	 */
	List<Notebook> notebookList;
	
	public List<Notebook> getNotebooksCache(){
		return notebookList;
	}
	
	/**
	 * Hands the callback straight to listNotebooks, so it runs without the disableAllCallbacks
	 * check unless the caller adds one, as getNotebookNames does.
	 */
	public void downloadNotebooks(final OnClientCallback<List<Notebook>> onClientCallback) {

	    try {
	      mEvernoteSession.getClientFactory().createNoteStoreClient().listNotebooks(onClientCallback);
	      
	    } catch (TTransportException exception) {
	      // When no note store client can be created, the error is only printed and the callback
	      // receives neither onSuccess nor onException.
	      exception.printStackTrace();
	    }
	  }
	
	/**
	 * One-way switch: nothing sets it back to false, so after removeAllCallbacks this instance
	 * never delivers another result from getNotebookNames, getNoteList or getNoteContent.
	 */
	private boolean disableAllCallbacks = false;
	
	public void removeAllCallbacks(){
		disableAllCallbacks = true;
	}
	
	public void getNoteList(String notebookGuid, final OnNoteListReceived onNoteListReceived){
		
		NotesMetadataResultSpec resultSpec = new NotesMetadataResultSpec();
		resultSpec.setIncludeTitle(true);
		NoteFilter noteFilter = new NoteFilter();
		noteFilter.setNotebookGuid(notebookGuid);
		
		try {
			// Offset 0 and a maximum of 100 return at most the first 100 matches, so a notebook
			// holding 150 notes lists only 100.
			mEvernoteSession.getClientFactory().createNoteStoreClient().findNotesMetadata(noteFilter, 0, 100, resultSpec, new OnClientCallback<NotesMetadataList>(){
				@Override
				 public void onSuccess(NotesMetadataList data) {
					if(!disableAllCallbacks) {
						onNoteListReceived.onNoteListReceived(data);
					}
				}
				
				@Override
				public void onException(Exception exception) {
					if(!disableAllCallbacks) {
						onNoteListReceived.onNoteListReceived(null);
					}
				}
			});
		} catch (TTransportException e) {
			e.printStackTrace();
		}
	}
	
	public void getNoteContent(String guid, final OnNoteContentReceived onNoteContentReceived){
		try {
			// The raw ENML string is delivered, with null standing for a failed download;
			// NoteContent relies on that distinction.
			mEvernoteSession.getClientFactory().createNoteStoreClient().getNoteContent(guid, new OnClientCallback<String>(){
				@Override
				 public void onSuccess(String data) {
					if(!disableAllCallbacks) {
						onNoteContentReceived.onNoteContentReceived(data);
					}
					
				}
				
				@Override
				public void onException(Exception exception) {
					if(!disableAllCallbacks) {
						onNoteContentReceived.onNoteContentReceived(null);
					}
				}
			});
		} catch (TTransportException e) {
			e.printStackTrace();
		}
	}
	// Removes text nodes that contain only whitespace, recursively
	private static void removeWhitespaceNodes(Element e) {
	    NodeList children = e.getChildNodes();
	    // Walks backwards because the NodeList is live: removing a child shifts the later indices,
	    // and a forward loop would skip the node after each removal.
	    for (int i = children.getLength() - 1; i >= 0; i--) {
	        Node child = children.item(i);
	        if (child instanceof Text && ((Text) child).getData().trim().length() == 0) {
	            e.removeChild(child);
	        }
	        else if (child instanceof Element) {
	            removeWhitespaceNodes((Element) child);
	        }
	    }
	}
	
    private String onlyParentInnerText(Node node){
    	NodeList tempNodeList = node.getChildNodes();
    	for(int i = 0; i<tempNodeList.getLength(); i++){
    		if (tempNodeList.item(i).getNodeName().compareTo("#text") == 0){
    			return tempNodeList.item(i).getTextContent();
    		}
    	}
    	return null;
    }
    
    /**
     * Pre-order walk that edits multiLine in place and returns it: text nodes extend the last
     * entry, li starts a new entry, and br, p and h1 add line breaks. Example: for a root holding
     * two p elements with texts A and B and no whitespace between tags, the first text adds "A".
     * The second p, whose previous sibling is a p, turns that entry into "A\n\n". Its text then
     * gives the single entry "A\n\nB".
     */
    public ArrayList<String> parseTree2(Node node, ArrayList<String> multiLine){
    	if(node != null){
    		NodeList tempNodeList = node.getChildNodes();
    		String extra = new String();
    		
    		if(node.getPreviousSibling() != null) {
    		if(node.getPreviousSibling().getNodeName().compareTo("en-todo") == 0){
    			if(node.getPreviousSibling().getAttributes().getLength() > 0){
    				//Is a checked checkbox
    				extra = "\u2611";
				}else{
	    			extra = "\u2610";
				}
	    	}
    		
	    		// The last entry is extended twice here, so a node following a p gets a blank line
	    		// before it, while one following an h1 gets a single newline.
	    		if(node.getPreviousSibling().getNodeName().compareTo("p") == 0 && multiLine.size() > 0){
	    			String lastLine = multiLine.get(multiLine.size()-1);
	    			multiLine.remove(multiLine.size()-1);
	    			lastLine = lastLine + "\n";
	    			multiLine.add(lastLine);
	    			lastLine = multiLine.get(multiLine.size()-1);
	    			multiLine.remove(multiLine.size()-1);
	    			lastLine = lastLine + "\n";
	    			multiLine.add(lastLine);
	    		}
	    		if(node.getPreviousSibling().getNodeName().compareTo("h1") == 0 && multiLine.size() > 0){
	    			String lastLine = multiLine.get(multiLine.size()-1);
	    			multiLine.remove(multiLine.size()-1);
	    			lastLine = lastLine + "\n";
	    			multiLine.add(lastLine);
	    		}
    		}
    		if(node.getNodeName() != null)
			if(node.getNodeName().compareTo("li") == 0){
				// Each list item opens its own entry, so an li holding the text Milk yields an
				// entry of a bullet followed by Milk.
				multiLine.add("\u2022");
			}
    		if ((node.getNodeName().compareTo("#text") == 0)){
    			// The first text found opens the first entry; later text is appended to the last
    			// entry, except that an empty string is skipped together with its checkbox prefix.
    			if(multiLine.size() == 0){
    				String lastLine = extra + node.getTextContent();
    				multiLine.add(lastLine);
    			}
    			else{
    				if(!node.getTextContent().matches("")){
    					String lastLine = multiLine.get(multiLine.size()-1);
    					multiLine.remove(multiLine.size()-1);
    					lastLine = lastLine + extra + node.getTextContent();
    					multiLine.add(lastLine);
    				}
    				for(String s : multiLine){
    				} 
    			}
    		}
    		else if (node.getNodeName().compareTo("br") == 0 && multiLine.size() > 0){
    				// A br adds one newline to the last entry and is ignored while the list is
    				// still empty.
    				String lastLine = multiLine.get(multiLine.size()-1);
					multiLine.remove(multiLine.size()-1);
					lastLine = lastLine + "\n";
					multiLine.add(lastLine);
			}
			// Children are visited after the node itself, so its bullet, checkbox or breaks land
			// before the child text.
			for(int i = 0; i < tempNodeList.getLength(); i++){
				multiLine = parseTree2(tempNodeList.item(i), multiLine);    			
			}
    	
    	return multiLine;
    	}
    	return multiLine;
    }
	/**
	 * Returns null when parsing fails, because list is only assigned after a successful walk;
	 * otherwise returns the line list, which is empty for a note with no text.
	 */
	public ArrayList<String> getVerySuperExtendedTextContent(String contentENML){
		ArrayList<String> list = null;
		ArrayList<String> nodeText = new ArrayList<String>();
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or load the external DTD in the note content
		try {
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document xmlDocument = builder.parse(new ByteArrayInputStream(contentENML.getBytes()));
			nodeText = parseTree2(xmlDocument.getDocumentElement(), nodeText);
			list = nodeText;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
    			
		return list;
	}
}
