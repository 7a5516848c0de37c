// Start-up of the speech conversation framework: the speech kit runs this script once while it
// initialises, with "ScriptPlatform" and "Log" registered, and goes on when it succeeds. The
// conversations run their own scripts by name when they start.
Log.i("init.js", "conversation framework ready");
