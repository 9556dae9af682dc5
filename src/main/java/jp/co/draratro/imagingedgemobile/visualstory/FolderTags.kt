package jp.co.draratro.imagingedgemobile.visualstory
