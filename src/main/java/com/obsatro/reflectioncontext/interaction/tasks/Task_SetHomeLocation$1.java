package com.obsatro.reflectioncontext.interaction.tasks;
