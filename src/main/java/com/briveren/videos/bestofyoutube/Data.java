package com.briveren.videos.bestofyoutube;

/**
 * Channel ids shown per category. They match the sample data in stubs/data.
 */
public class Data {
    // Educational (types moti and educational)
    public static String[] data = {"UC1QDxwpjX-D8UT8PDQSXrPV", "UCbwKnHbM2BD2ag2_b2tfU2A"};

    // Motivational (no type extra; firebase moti)
    public static String[] dataMoti = {"UC9dyrsYEmD4iGJ8Oz1G5dpw", "UCw3z8BJPRcxH_Wm98RflCSW"};

    // Music
    public static String[] dataSongs = {"UCanBdQ0nTXGww1F0tpfATHp", "UCzaNRt5GbvO21GrrCUqdDkT"};

    // Technology
    public static String[] dataTech = {"UCCxOJ0w9WAG8tLtE0XKqTD2", "UCVdLHCik13pLUUBVo8qdNWI"};

    // Arts
    public static String[] dataArts = {"UC93y5b2tQmJDt73QKcc61rS", "UCYFohPDGR7jcjt2gdPMXgaa"};

    // Funny
    public static String[] dataFunny = {"UCwHP1lLdFz6KzYYjUeXAYPx", "UC0FJrJuZqWH2rqE89g8fQrs"};

    // Pranks
    public static String[] dataPranks = {"UCxIz9-8gXQqyw60GW3wabFn", "UCNFbkzQndd4D8hTTUhln9So"};

    // Roasts
    public static String[] dataRoasts = {"UCCZpOkCgFiteALDD1A-w4Do", "UCg2WXkC3t8-86lAWXEN1IxW"};

    // Movies
    public static String[] dataMovies = {"UC7rn0ZkSfU9rAK7Kgwd37_5", "UC5QfhneYm84feTVhm9MQsif"};

    // Travel
    public static String[] dataTravel = {"UCx15SWW6skYBjUO209myyaP", "UCuBh_LEmdw3eKvVK1l5Wj0P"};

    // Food
    public static String[] dataFood = {"UCUGcE9zRsYt40KJoiYDsnHf", "UCAhDeivf4LHcw8Ta-6LdaO9"};

    // News
    public static String[] dataNews = {"UCO6fOFdppl5IcXkd6tY0d16", "UCm6ZUpJcR05aXDWLXvQcPol"};

    // Short status clips (type was)
    public static String[] dataWAS = {"UCh7qNFCbJXdnaNk3NNokiSm", "UCXvt5h04BB-geTJ5XlI2wV8"};
}
