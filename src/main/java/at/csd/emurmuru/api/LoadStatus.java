/*
 * Names the three states a load can be in: running, finished or failed.
 */
package at.csd.emurmuru.api;

public enum LoadStatus
{
	LOADING, SUCCESS, ERROR
}
