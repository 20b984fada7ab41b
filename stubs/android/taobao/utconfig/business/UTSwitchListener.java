/* Stand-in for the maker's analytics switch configuration: the event-dispatch listener handed to TBS. There is no
   switch server here, so it switches nothing. */
package android.taobao.utconfig.business;

public class UTSwitchListener {
}
