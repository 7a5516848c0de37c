package com.obsatro.navui.sigtaskkit.reflection.handlers;

/*package*/class LifecycleHandler$1
{
}
