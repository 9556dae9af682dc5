package net.draratro.imagingedge
