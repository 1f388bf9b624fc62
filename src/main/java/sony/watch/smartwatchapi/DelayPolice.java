package sony.watch.smartwatchapi;

/**
 * Delay Police class can be used to prevent double presses on SmartWatch
 * 1 Use method: registerEvent() to register the event, and than ask
 * checkEventExecutionPermission() for permission to execute code.
 * 2: use method setEventExecutionDelay(int milisseconds) if you want to change it.
 */
public class DelayPolice  {
	

		private int eventExecutionDelay=1000;
		private long firstClick = -1;
		private long secondClick=-1;
		private boolean executionFlag=false;

		/**
		 * The first call always permits. A later call permits only if it comes more than
		 * eventExecutionDelay ms after the last permitted one.
		 */
		public void registerEvent(){
			executionFlag=false;
			//
			if (firstClick==-1){
				firstClick=System.currentTimeMillis();
				executionFlag=true;
			} else if(secondClick==-1){
				secondClick=System.currentTimeMillis();
			} 
			//
			if(firstClick!=-1 && secondClick!=-1){
				// Strictly greater than the delay. With 1000 ms and a permit at t=0, t=600 is
				// refused, t=1000 is refused, t=1200 is permitted and becomes the new reference.
				// Refused presses never move the reference.
				if(firstClick+eventExecutionDelay<secondClick){
					executionFlag=true;
					firstClick=secondClick;
					secondClick=-1;
				}else{
					executionFlag=false;
					secondClick=-1;
				}
			}
		}
		
		public boolean checkEventExecutionPermission(){
			return executionFlag;
		}
		
		public void setEventExecutionDelay(int delay){
			eventExecutionDelay = delay;
		}
		
		public int getEventExecutionDelay(){
			return eventExecutionDelay;
		}
		
}
