/*
 * Loads the suggestion word list in the background. doInBackground ignores its File arguments,
 * runs AddDictionaryWord and returns resultTag, and the pre, progress and post hooks do nothing.
 * AddDictionaryWord reads the asset word_new.txt line by line into the shared static
 * Utils.SuggestionWords, so that list is filled from the worker thread.
 */
package com.seltetra.theme_keyboard.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.seltetra.theme_keyboard.Utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DictionaryLoad extends AsyncTask<File, String, String> {

    public Context context;

    public DictionaryLoad(Context context1) {
        this.context = context1;
    }

    public void AddDictionaryWord() {
        BufferedReader bufferedReader;
        try {
            // If the asset cannot be opened, the error is printed and nothing is added.
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("word_new.txt")));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Each line, empty ones included, is added as one word, and on a read error the words read
        // so far stay in the list.
        try {
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null) {
                    break;
                }
                Utils.SuggestionWords.add(str);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                // failure on close is ignored
            }
        }
    }

    public String resultTag = "load";

    @Override
    public void onPreExecute() {
    }

    @Override
    public String doInBackground(File... arg0) {

        try {
            AddDictionaryWord();

        } catch (Exception e) {

        }
        return resultTag;
    }

    @Override
    public void onProgressUpdate(String... values) {

    }

    @Override
    public void onPostExecute(String result) {
    }
}
