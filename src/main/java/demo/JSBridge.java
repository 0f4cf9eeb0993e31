package demo;

public class JSBridge
{
    /** The newest MainActivity, set in its onCreate. */
    public static MainActivity mMainActivity;
}
